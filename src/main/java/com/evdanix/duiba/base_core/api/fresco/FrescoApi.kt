/*
 * Wraps Fresco image loading for SimpleDraweeView, and initialize must run before any load because
 * the other calls go through Fresco's static builders. The main loadNetImageByWH first turns the
 * width and height codes into a decode size. For that it uses getSimpleDraweeViewMargin to
 * subtract the view's margins from the screen size. It then builds a rounded, bordered hierarchy
 * and a controller and assigns both to the view. The shorter overload forwards with no
 * low-resolution URI and no listener.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

import com.facebook.drawee.backends.pipeline.Fresco

import com.facebook.imagepipeline.common.ResizeOptions

import com.facebook.drawee.controller.ControllerListener

import utils.deviceScreenHeight
import utils.deviceScreenWidth

import com.facebook.imagepipeline.image.ImageInfo

import com.facebook.drawee.drawable.ScalingUtils

/**
 * 使用 Fresco 加载图片
 */
object FrescoApi : IFrescoApi {

    override fun initialize(context: Context) {
        Fresco.initialize(context)
    }

    override fun getUriByNetUrl(url: String): Uri = Uri.parse(url)

    override fun getUriByRes(res: Int): Uri = Uri.parse("res:///$res")

    override fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri) {
        simpleDraweeView.setImageURI(uri, null)
    }

    /**
     * 获取SimpleDraweeView设置的Margin
     */
    fun getSimpleDraweeViewMargin(layoutParams: ViewGroup.LayoutParams?): IntArray {
        // Slots hold the left, top, right and bottom margins in that order, and the loader reads
        // indices 0 and 2 for width and 1 and 3 for height.
        val ret = IntArray(4)
        layoutParams?.apply {
            // Only these four params types are read, so any other type, even one that carries
            // margins, yields all zeros.
            when (this) {
                is LinearLayout.LayoutParams -> {
                    ret[0] = leftMargin
                    ret[1] = topMargin
                    ret[2] = rightMargin
                    ret[3] = bottomMargin
                }
                is RelativeLayout.LayoutParams -> {
                    ret[0] = leftMargin
                    ret[1] = topMargin
                    ret[2] = rightMargin
                    ret[3] = bottomMargin
                }
                is FrameLayout.LayoutParams -> {
                    ret[0] = leftMargin
                    ret[1] = topMargin
                    ret[2] = rightMargin
                    ret[3] = bottomMargin
                }
                is TableLayout.LayoutParams -> {
                    ret[0] = leftMargin
                    ret[1] = topMargin
                    ret[2] = rightMargin
                    ret[3] = bottomMargin
                }
                else -> {
                    ret[0] = 0
                    ret[1] = 0
                    ret[2] = 0
                    ret[3] = 0
                }
            }
        } ?: apply {
            ret[0] = 0
            ret[1] = 0
            ret[2] = 0
            ret[3] = 0
        }
        return ret
    }

    /**
     * 根据宽高值加载网络图片, 不使用低分辨率图片和加载监听
     */
    fun loadNetImageByWH(
        context: Context?,
        simpleDraweeView: SimpleDraweeView,
        uri: Uri,
        width: Int?,
        height: Int?,
        loadingDrawable: Drawable?,
        loadingFailureDrawable: Drawable?,
        isRoundAsCircle: Boolean,
        roundedCornerRadius: Int,
        borderWidth: Int,
        borderColor: Int,
        scaleType: ScalingUtils.ScaleType
    ) {
        // Forwards with lowImageUri and controllerListener both null.
        loadNetImageByWH(context, simpleDraweeView, uri, null, width, height, loadingDrawable, loadingFailureDrawable,
                isRoundAsCircle, roundedCornerRadius, borderWidth, borderColor, scaleType, null)
    }

    /**
     * 根据宽高值加载网络图片
     * @param context 上下文对象
     * @param simpleDraweeView SimpleDraweeView控件
     * @param uri 图片地址Uri
     * @param lowImageUri 低分辨率图片地址Uri
     * @param width 图片显示宽度 -1:match_parent -2:wrap_content
     * @param height 图片显示高度 -1:match_parent -2:wrap_content
     * @param loadingDrawable 图片加载过程中显示的占位图drawable，如果传入null则没有占位图
     * @param loadingFailureDrawable 图片加载失败时显示的占位图drawable，如果传入null则没有占位图
     * @param isRoundAsCircle 是否圆形
     * @param roundedCornerRadius 圆角半径
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     * @param scaleType 图片缩放类型
     * @param controllerListener 加载监听
     */
    fun loadNetImageByWH(
        context: Context?,
        simpleDraweeView: SimpleDraweeView,
        uri: Uri,
        lowImageUri: Uri?,
        width: Int?,
        height: Int?,
        loadingDrawable: Drawable?,
        loadingFailureDrawable: Drawable?,
        isRoundAsCircle: Boolean,
        roundedCornerRadius: Int,
        borderWidth: Int,
        borderColor: Int,
        scaleType: ScalingUtils.ScaleType,
        controllerListener: ControllerListener<ImageInfo>?
    ) {
        // Returns before touching the view, so whatever hierarchy and image it showed before stay
        // in place.
        if (width == -2 && height == -2) {
            // 宽高都为wrap_content时不加载
            return
        }
        var mWidth = width
        var mHeight = height

        // A width of -1 means fill, so the decode width is the screen width minus the left and
        // right margins: a 1080 screen with margins of 24 and 24 gives 1032. The view's own
        // measured width and the parent's padding are not read.
        if (width == -1) {
            //获取接近视图大小的图片下载
            val mMargin = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            mWidth = context.deviceScreenWidth - mMargin[0] - mMargin[2]
        }
        // Height is handled the same way with the top and bottom margins, while a lone -2 passes
        // through unchanged and later drops the resize.
        if (height == -1) {
            val mMargin: IntArray = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            mHeight = context.deviceScreenHeight - mMargin[1] - mMargin[3]
        }
        // Border width is converted to a float as given, with no dp conversion applied.
        val roundingParams = RoundingParams().apply {
            setBorder(borderColor, borderWidth.toFloat())
            // 使其成为圆形, 如果指定此项, 圆角半径和每个角的半径将被忽略.
            setRoundAsCircle(isRoundAsCircle)
            // 指定圆角半径
            setCornersRadius(roundedCornerRadius.toFloat())
        }

        // The fade duration is in milliseconds.
        val hierarchy = GenericDraweeHierarchyBuilder(context!!.resources)
                .setFadeDuration(100)
                .setPlaceholderImage(loadingDrawable)
                .setFailureImage(loadingFailureDrawable)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(scaleType)
                .build()

        val controller = Fresco.newDraweeControllerBuilder().run {
            // With a null, 0 or negative side, the image is decoded without ResizeOptions, at its full size.
            val request = if (mWidth == null || mHeight == null || mWidth <= 0 || mHeight <= 0) {
                // 宽或高不大于0或为空时不指定ResizeOptions
                ImageRequest.fromUri(uri)
            } else {
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(ResizeOptions(mWidth, mHeight))
                        .build()
            }
            // The low-resolution request is set only when fromUri returns a request for
            // lowImageUri.
            ImageRequest.fromUri(lowImageUri)?.let { setLowResImageRequest(it) }
            setImageRequest(request)

            // Handing over the view's current controller lets the builder reuse it rather than
            // create a fresh one.
            setOldController(simpleDraweeView.controller) //set oldController before setControllerListener
            setControllerListener(controllerListener)
            build()
        }
        // A fresh hierarchy is built on every call, replacing any placeholder, rounding or scale
        // type set earlier.
        simpleDraweeView.hierarchy = hierarchy
        simpleDraweeView.controller = controller

    }
}
