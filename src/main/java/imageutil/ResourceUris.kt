package imageutil

import android.net.Uri

/**
 * Uri of an app drawable in the form Fresco loads ("res:///" and the resource id).
 */
object ResourceUris {

    @JvmStatic
    fun resourceUri(resId: Int): Uri = Uri.parse("res:///$resId")
}
