package sso

import java.net.URLEncoder

/**
 * Query of the single sign-on page that signs the app's user into a web page (h5Login), the same
 * fields as the forum's page for readers who are not signed in (topic.TopicUrlParams).
 */
object SsoParamsBuilder {

    /**
     * Example: build(7, "t", 24, 3, "", 37) gives
     * "userId=7&token=t&appType=24&skuId=3&password=&type=37".
     */
    @JvmStatic
    fun build(userId: Int, token: String?, appType: Int, skuId: Int, password: String, type: Int): String =
            "userId=" + userId +
                    "&token=" + URLEncoder.encode(token ?: "", "UTF-8") +
                    "&appType=" + appType +
                    "&skuId=" + skuId +
                    "&password=" + URLEncoder.encode(password, "UTF-8") +
                    "&type=" + type
}
