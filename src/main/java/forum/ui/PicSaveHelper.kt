package forum.ui

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Where the forum's Flutter pages save pictures, and the file copy that puts them there.
 */
object PicSaveHelper {

    /**
     * The public Pictures folder under a folder named after the package (made if missing), or the
     * app's own files folder when external storage is not mounted.
     */
    @JvmStatic
    fun getPicSaveDir(context: Context): String {
        val dir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
        } else {
            File(context.filesDir, Environment.DIRECTORY_PICTURES)
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * Copies from to to; an existing target is replaced only when overwrite is true.
     * Returns whether the target now holds the copy.
     */
    @JvmStatic
    fun copyFile(from: String?, to: String?, overwrite: Boolean): Boolean {
        if (from == null || to == null) {
            return false
        }
        val source = File(from)
        if (!source.isFile) {
            return false
        }
        val target = File(to)
        if (target.exists()) {
            if (!overwrite) {
                return false
            }
            target.delete()
        }
        target.parentFile?.let { if (!it.exists()) it.mkdirs() }
        return try {
            FileInputStream(source).use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
