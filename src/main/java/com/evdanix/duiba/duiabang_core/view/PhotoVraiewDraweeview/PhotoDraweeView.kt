package com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A drawee view for one large photo (the library's PhotoDraweeView, copied under this package):
 * once the image is decoded, n(width, height) gives it the image's size, and the view keeps that
 * aspect ratio inside its bounds.
 */
class PhotoDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SimpleDraweeView(context, attrs, defStyle) {

    private var imageWidth = -1
    private var imageHeight = -1

    /**
     * The decoded image's size (the library's update(imageInfoWidth, imageInfoHeight)).
     */
    fun n(imageInfoWidth: Int, imageInfoHeight: Int) {
        imageWidth = imageInfoWidth
        imageHeight = imageInfoHeight
        if (imageInfoWidth > 0 && imageInfoHeight > 0) {
            aspectRatio = imageInfoWidth.toFloat() / imageInfoHeight
        }
        requestLayout()
    }
}
