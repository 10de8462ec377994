/*
 * OkHttp interceptor that stores a successful response's body text in HttpCacheHelper when that
 * text contains "\"state\":0". The cache key is built from the URL plus the URL-decoded request
 * body. The body is only captured for non-GET requests that are neither JSON nor multipart and
 * whose leading bytes look like text; in every other case the key gets null for the body. The
 * response body is read from a clone of its buffer, so the caller still receives it unconsumed.
 */
package com.evdanix.duiba.base_core.http.cache

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer
import java.io.EOFException
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset

class HttpCacheInterceptor : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()

        val requestBody = request.body
        val method: String
        var subtype = ""
        var requestBodyString: String? = null


        method = request.method.uppercase()
        val contentType = requestBody?.contentType()

        // The subtype is upper-cased so the JSON check below ignores case, e.g. "application/json"
        // gives "JSON".
        if (requestBody != null && requestBody.contentType() != null) {
            subtype = requestBody.contentType()!!.subtype.uppercase()
        }

        // The body is copied into a separate Buffer, so the request sent on by proceed() is
        // unchanged; with no body the buffer stays empty.
        val buffer = Buffer()
        if (null != requestBody) {
            requestBody.writeTo(buffer)
        }


        val charset: Charset = contentType?.charset(UTF8)?:UTF8
        // A form POST with subtype "x-www-form-urlencoded" passes this check; JSON and multipart
        // bodies leave requestBodyString null.
        if (!method.contains("GET") && !subtype.contains("JSON") &&
                requestBody !is MultipartBody) {
            if (isPlaintext(buffer)) {
                requestBodyString = buffer.readString(charset)
            }
        }

        val response = chain.proceed(request)
        if (response.isSuccessful) {
            val responseBody = response.body
            val source = responseBody!!.source()
            // Asks for Long.MAX_VALUE bytes so the whole body is loaded into source.buffer before
            // it is read.
            source.request(java.lang.Long.MAX_VALUE)
            val responseBuffer = source.buffer

            val responseType = responseBody!!.contentType()
            val responseCharset = responseType?.charset(UTF8)?: UTF8

            // Reading from the clone leaves the original buffer intact for whoever consumes the
            // returned response.
            val respCache = responseBuffer.clone()
            val responseBodyString = respCache.readString(responseCharset)
            // Successful responses are cached, keyed by the URL and the decoded request body
            if (responseBodyString != null && responseBodyString.contains("\"state\":0")) {
                val finalRequestBodyString = requestBodyString
                // The cache write runs on Schedulers.io() instead of the interceptor's
                // thread.
                Observable.empty<Any>()
                        .observeOn(Schedulers.io())
                        .doOnComplete {
                            // URLDecoder turns "a=1%202+3" into "a=1 2 3"; a null or empty body
                            // gives a null second argument.
                            val cacheKey = HttpCacheHelper.newKey(url, if (!TextUtils.isEmpty(finalRequestBodyString)) URLDecoder.decode(finalRequestBodyString, "UTF-8") else null)
                            if (cacheKey != null) {
                                HttpCacheHelper.put(cacheKey, responseBodyString)
                            }
                        }
                        .subscribe({ }, { })
            }
        }
        return response
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")

        // Checks the first code points of the buffer for control characters
        internal fun isPlaintext(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                // At most 64 bytes are copied, and the loop below examines at most 16 code points
                // of them.
                val byteCount = if (buffer.size < 64) buffer.size else 64L
                buffer.copyTo(prefix, 0, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    // A code point such as 0x00 marks the body as binary; tab and newline count as
                    // whitespace and pass.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false
            }

        }
    }
}
