package util

import android.net.Uri
import java.io.File

/**
 * Fresco URIs of local pictures.
 */
object FrescoUtils {

    /** The file:// URI of a picture on the device, by its path. */
    @JvmStatic
    fun getUriByFile(path: String?): Uri = Uri.fromFile(File(path ?: ""))
}
