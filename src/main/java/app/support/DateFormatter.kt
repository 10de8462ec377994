package app.support

import java.text.SimpleDateFormat
import java.util.Date

object DateFormatter {


    /**
     * 获取格式化日期
     *
     * @param time   时间(毫秒)
     * @param formate 日期格式
     * @return 格式化日期
     */
    fun formatDate(time: Long, formate: String): String {
        val date = Date(time)
        // Builds a new formatter per call, using the default locale and time zone.
        return SimpleDateFormat(formate).format(date)
    }

}
