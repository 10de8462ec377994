package common

/**
 * The preference that remembers the id of the radio topic tapped last (as text), so that tapping
 * it again does not announce a new play.
 */
object DianTaiPreference {
    private const val PREFERENCE_NAME = "DiantaiTopicId"
    private const val PREFERENCE_DEFAULT = ""

    fun getPreferenceName(): String = PREFERENCE_NAME

    fun getPreferenceDefault(): String = PREFERENCE_DEFAULT
}
