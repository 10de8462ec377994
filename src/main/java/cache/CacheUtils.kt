package cache

import android.content.Context
import storage.PathUtils
import java.io.File

/**
 * The forum's temporary folders: where they are and how they are cleared.
 */
object CacheUtils {

    /** The temporary folder of one kind, the one PathUtils.getTempPath names. */
    @JvmStatic
    fun getDir(context: Context?, name: String): File = File(PathUtils.getTempPath(context, name))

    /** Deletes a file, or a folder with all it holds. */
    @JvmStatic
    fun delete(file: File?): Boolean = file?.deleteRecursively() ?: false
}
