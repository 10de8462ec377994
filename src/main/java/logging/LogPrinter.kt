package logging

import android.util.Log

/**
 * Prints the HTTP log lines of the app's requests.
 */
class LogPrinter {
    companion object {
        fun log(tag: String, message: String) {
            Log.d(tag, message)
        }
    }
}
