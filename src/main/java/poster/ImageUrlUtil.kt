/*
 * Turns an image path returned by the API into a full, percent-encoded URL. Relative paths are
 * prefixed with an image host chosen by runtime environment. Absolute paths are only encoded. Both
 * results go through urlEncode, which keeps URL delimiters readable while escaping other
 * characters.
 */
package poster

import config.AppInfo
import java.net.URLEncoder

class ImageUrlUtil {

    companion object {

        /**
         * 拼接图片的完整链接
         *  @param path 接口返回的图片路径
         */
        fun buildImageUrl(path: String?): String {
            // 拼接的图片的地址
            var url: String? = ""
            // A null or empty path returns an empty string and is not encoded.
            if (path == null || path.isEmpty()) {
                return ""
            }
            // Any path containing "http" or "Http" anywhere is treated as absolute, so no host is
            // added.
            if (path.contains("http") || path.contains("Http")) {
                return urlEncode(path)
            } else {
                var stringBuffer = StringBuffer()
                stringBuffer.append(getImageHost())
                // 防止没有在路径前加上 “/”
                if (!path.startsWith("/")) {
                    stringBuffer.append("/")
                }
                stringBuffer.append(path)
                url = stringBuffer.toString()
                return urlEncode(url)
            }
        }

        /**
         * Encodes the whole URL, then turns "+" into "%20" and restores ":", "/", "?", "=", "&" and
         * existing percent escapes. Example: "a
         * b/c.png" becomes "a%20b/c.png". Returns an empty string if encoding throws.
         */
        private fun urlEncode(url: String): String {
            var s1:String = ""
            try {
                val encode = URLEncoder.encode(url, "utf-8")
                // 处理空格以及冒号和分隔符转码
                s1 = encode.replace("\\+".toRegex(), "%20")
                s1 = s1.replace("%3A".toRegex(), ":")
                s1 = s1.replace("%2F".toRegex(), "/")
                s1 = s1.replace("%3F".toRegex(), "?")
                s1 = s1.replace("%3D".toRegex(), "=")
                s1 = s1.replace("%26".toRegex(), "&")
                s1 = s1.replace("%25([0-9A-Fa-f]{2})".toRegex(), "%\$1")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            return s1
        }


        // 按运行环境选择图片域名
        private fun getImageHost(): String {
            var url = "http://tu.example"
            // The default host applies unless the environment code matches one of the two listed
            // values.
            when (AppInfo.getEnvironment()) {
                127474 -> url = "http://tu.test.example"
                193010 -> url = "http://tu.rd.example"
            }
            return url
        }
    }

}
