package forumkeys

/**
 * Intent extra keys shared by the forum's send and reply screens.
 */
object ForumIntentKeys {

    /** The extra holding the most characters a reply may have. */
    @JvmStatic
    fun contentNumLimitKey(): String = "contentNumLimit"
}
