/*
 * Extracts a numeric topic id from a forum link, or returns -1 when the link is not a topic link.
 * It uses one of three strategies: the value of a tid= parameter, the last path segment of an
 * old-forum link, or the last path segment before any query. Whichever strategy runs, the
 * candidate counts only if it is numeric and the link contains one of four known topic path
 * markers. isShareTopicUrl is a separate check that only looks for the share path.
 */
package forum.util

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.isNumber
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.tencent.mars.xlog.Log

class TopicLinkUtil {

    companion object {
        /**
         * Marks old-forum topic links. It selects the second parsing branch and is also one of the
         * markers accepted by the final check.
         */
        const val OLD_LUN_TAN_TOPIC_URL_FLAG = "/duibaGroupTopic/portal/"
    }

    fun isShareTopicUrl(url: String?): Boolean {
        // A null url yields false.
        return url?.contains("share/topic/") ?: false
    }

    fun parseTopicId(url: String?): Long {
        var topicIdStr = ""
        // Every check below runs on the value returned by replaceChineseDecode, not on the raw
        // argument.
        var url = HttpUrlUtils.replaceChineseDecode(url)
        if (url.contains("tid=")) {
            // 帖子id 在 tid= 参数中，截取到下一个 & 为止
            val splits = url.split("tid=")
            // The text after the last "tid=" is used. For example, "a=1&tid=42&b=2" gives
            // "42&b=2", which is then cut to "42".
            topicIdStr = splits[splits.size - 1]
            if (topicIdStr.contains("&")) {
                val nextKeyIndex = topicIdStr.indexOf("&")
                topicIdStr = topicIdStr.substring(0, nextKeyIndex)
            }
        } else if (url.contains(OLD_LUN_TAN_TOPIC_URL_FLAG)) {
            // 旧论坛帖子链接：去掉 ? 之后的部分和末尾的 /，再取最后一个 / 之后的部分
            val slashSplit = url.substringBefore("?").trimEnd('/').split("/")
            topicIdStr = slashSplit[slashSplit.size - 1]
        } else {
            // 取最后一个 / 之后、? 之前的部分
            val slashSplit = url.split("/")
            if (null == slashSplit || slashSplit.size == 0) {
                Log.e("TopicLinkUtil", "urlIsTopicLink() null == slashSplit || slashSplit.size == 0 , 故不是帖子链接")
                return -1
            } else {
                val behindlastSlashStr = slashSplit[slashSplit.size - 1]
                val questionMarkSplit = behindlastSlashStr.split("?")
                if (null == questionMarkSplit || questionMarkSplit.size == 0) {
                    Log.e("TopicLinkUtil", "urlIsTopicLink() null == questionMarkSplit || questionMarkSplit.size == 0 ,故不是帖子链接")
                    return -1
                } else {
                    Log.e("TopicLinkUtil", "urlIsTopicLink() behindlastSlashStr = $behindlastSlashStr")
                    // For example, ".../normal/topic/123?from=a" gives the last segment
                    // "123?from=a", whose part before "?" is "123".
                    topicIdStr = questionMarkSplit[0]
                }
            }
        }
        Log.e("TopicLinkUtil", "urlIsTopicLink() behindLastquestionMarkStr = $topicIdStr")
        // A numeric tid is still rejected unless the link also contains one of these path markers.
        if (topicIdStr.isNumber()
                && (url.contains("normal/topic/")
                        || url.contains("share/topic/")
                        || url.contains(ForumHttpServer.talkingPath)
                        || url.contains(OLD_LUN_TAN_TOPIC_URL_FLAG))) {
            return topicIdStr.toLongNoException()
        } else {
            return -1
        }
    }

}
