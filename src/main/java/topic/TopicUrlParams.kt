package topic

import java.net.URLEncoder

/**
 * Query of the forum's topic page for readers who are not signed in.
 */
object TopicUrlParams {

    /**
     * Example: buildParams(5, "", 1, "t", 37, 123, 0) gives
     * "gid=5&password=&isWeChat=1&token=t&type=37&tid=123&isShare=0".
     */
    @JvmStatic
    fun buildParams(gid: Int, password: String, isWeChat: Int, token: String?, type: Int, topicId: Long, isShare: Int): String =
            "gid=" + gid +
                    "&password=" + URLEncoder.encode(password, "UTF-8") +
                    "&isWeChat=" + isWeChat +
                    "&token=" + URLEncoder.encode(token ?: "", "UTF-8") +
                    "&type=" + type +
                    "&tid=" + topicId +
                    "&isShare=" + isShare
}
