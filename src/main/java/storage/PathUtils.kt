package storage

import android.content.Context
import java.io.File

/**
 * Paths of the app's temporary files.
 */
object PathUtils {

    /** The folder for temporary files of one kind under the cache directory, made if missing, with a trailing separator. */
    @JvmStatic
    fun getTempPath(context: Context?, name: String): String {
        val base = context?.externalCacheDir ?: context?.cacheDir
        val dir = File(base, name)
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }
}
