package com.evdanix.duiba.base_core.http

import config.AppInfo
import picurl.PicUrlUtils
import java.net.URLDecoder

/**
 * Base URLs of the forum servers for the current environment, and the helpers that complete
 * image paths and decode links.
 */
object HttpUrlUtils {

    /**
     * The page a web view shows when loading failed.
     */
    const val WEB_VIEW_FAILURE_URL = "file:///android_asset/web_failure.html"

    /**
     * The forum server.
     */
    @JvmStatic
    val baseUrl: String
        get() = when (AppInfo.getEnvironment()) {
            AppInfo.ENV_TEST -> "http://bang.api.test.learnhub.example/"
            AppInfo.ENV_RDTEST -> "http://bang.api.rd.learnhub.example/"
            else -> "https://bang.api.learnhub.example/"
        }

    /**
     * The forum's app pages (topic detail pages shown in a web view).
     */
    @JvmStatic
    val baseUrl_APP: String
        get() = when (AppInfo.getEnvironment()) {
            AppInfo.ENV_TEST -> "http://bang.app.test.learnhub.example/"
            AppInfo.ENV_RDTEST -> "http://bang.app.rd.learnhub.example/"
            else -> "https://bang.app.learnhub.example/"
        }

    /**
     * The classroom server (phone verification and user info).
     */
    @JvmStatic
    val keTang: String
        get() = when (AppInfo.getEnvironment()) {
            AppInfo.ENV_TEST -> "http://ketang.api.test.learnhub.example/"
            AppInfo.ENV_RDTEST -> "http://ketang.api.rd.learnhub.example/"
            else -> "https://ketang.api.learnhub.example/"
        }

    /**
     * The topic page for readers who are not signed in.
     */
    @JvmStatic
    val duiaBangNoLoginUrl: String
        get() = baseUrl_APP + "g-p/duiba/nologin"

    /**
     * The host that the forum's web pages set their cookies on.
     */
    @JvmStatic
    fun getDuiaBangBaseServerUrl(): String = baseUrl_APP

    /**
     * A path on the image host becomes a full URL; a full URL stays as it is; null gives "".
     */
    @JvmStatic
    fun checkTuUrlIsCompleteAlsoCompletion(url: String?): String = PicUrlUtils.getPicUrl(url)

    /**
     * Decodes the percent-escapes (Chinese text) of a link; null gives "".
     */
    @JvmStatic
    fun replaceChineseDecode(url: String?): String {
        if (url == null) return ""
        return try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: Exception) {
            url
        }
    }
}
