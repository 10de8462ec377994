package com.evdanix.duiba.base_core.http.cache

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.security.MessageDigest

/**
 * Disk cache of forum replies (HttpCacheInterceptor puts the successful ones), one file per request
 * under the app's cache directory, keyed by the URL and the form body of the request.
 */
object HttpCacheHelper {

    private const val DIR_NAME = "http_cache"

    /**
     * The key of a request: the URL, and "?" and the decoded form body when there is one. An empty
     * URL gives null (nothing is cached).
     */
    @JvmStatic
    fun newKey(url: String?, body: String?): String? {
        if (url.isNullOrEmpty()) return null
        return if (body.isNullOrEmpty()) url else "$url?$body"
    }

    @JvmStatic
    fun put(key: String, value: String) {
        val dir = cacheDir() ?: return
        try {
            File(dir, fileName(key)).writeText(value, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun get(key: String): String? {
        val dir = cacheDir() ?: return null
        val file = File(dir, fileName(key))
        return try {
            if (file.exists()) file.readText(Charsets.UTF_8) else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The cached reply of the request to url with the given form fields (in the order they were
     * sent), read as the token's type; null when nothing is cached or it does not parse.
     */
    @JvmStatic
    fun <T> getCacheObject(url: String, params: Map<String, Any?>, typeToken: TypeToken<T>): T? {
        val body = params.entries.joinToString("&") { "${it.key}=${it.value}" }
        val key = newKey(url, body) ?: return null
        val json = get(key) ?: return null
        return try {
            Gson().fromJson<T>(json, typeToken.type)
        } catch (e: Exception) {
            null
        }
    }

    private fun cacheDir(): File? {
        val context = try {
            ApplicationHelper.mAppContext
        } catch (e: Exception) {
            return null
        }
        val dir = File(context.cacheDir, DIR_NAME)
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir
    }

    private fun fileName(key: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
