package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The image loading that the forum uses: setting up the loader, the Uri of a web address or of an
 * app drawable, and showing a Uri in a view.
 */
interface IFrescoApi {

    fun initialize(context: Context)

    fun getUriByNetUrl(url: String): Uri

    fun getUriByRes(res: Int): Uri

    fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri)
}
