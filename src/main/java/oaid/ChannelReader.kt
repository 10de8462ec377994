package oaid

import android.content.Context
import com.meituan.android.walle.g

/**
 * The app's distribution channel, read from the APK's signing block (null when there is none).
 */
object ChannelReader {

    @JvmStatic
    fun channel(context: Context): String? = g.a(context)
}
