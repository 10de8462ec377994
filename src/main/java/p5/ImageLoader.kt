package p5

import android.content.Context
import android.graphics.drawable.Drawable
import com.facebook.cache.common.CacheKey
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import java.io.File

/**
 * Loads pictures into drawee views through Fresco and finds a loaded picture's file in Fresco's
 * disk cache.
 */
object ImageLoader {

    @JvmStatic
    fun toImageRequest(url: String?): ImageRequest? = if (url.isNullOrEmpty()) null else ImageRequest.fromUri(url)

    /**
     * Shows request in view, with lowResRequest shown until it arrives. A positive width and
     * height resize the decoded picture; placeholder and failure are shown before / instead of
     * it; asCircle rounds it to a circle, else a positive cornerRadius rounds its corners; a
     * positive borderWidth draws a border in borderColor; progressBar (when given) shows the
     * download progress; listener hears the outcome.
     */
    @JvmStatic
    fun loadImage(context: Context, view: SimpleDraweeView, request: ImageRequest?, lowResRequest: ImageRequest?,
                  width: Int, height: Int, placeholder: Drawable?, failure: Drawable?, asCircle: Boolean,
                  cornerRadius: Int, borderWidth: Int, borderColor: Int,
                  scaleType: ScalingUtils.ScaleType?, progressBar: Drawable?,
                  listener: ControllerListener<ImageInfo>?) {
        val hierarchy = view.hierarchy
        if (scaleType != null) hierarchy.actualImageScaleType = scaleType
        if (placeholder != null) hierarchy.setPlaceholderImage(placeholder)
        if (failure != null) hierarchy.setFailureImage(failure)
        if (progressBar != null) hierarchy.setProgressBarImage(progressBar)
        val rounding = when {
            asCircle -> RoundingParams.asCircle()
            cornerRadius > 0 -> RoundingParams.fromCornersRadius(cornerRadius.toFloat())
            borderWidth > 0 -> RoundingParams()
            else -> null
        }
        if (rounding != null && borderWidth > 0) rounding.setBorder(borderColor, borderWidth.toFloat())
        hierarchy.roundingParams = rounding
        val finalRequest = if (request != null && width > 0 && height > 0) {
            com.facebook.imagepipeline.request.ImageRequestBuilder.fromRequest(request)
                    .setResizeOptions(com.facebook.imagepipeline.common.ResizeOptions(width, height)).build()
        } else request
        val builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(finalRequest)
                .setOldController(view.controller)
                .setControllerListener(listener)
        if (lowResRequest != null) builder.setLowResImageRequest(lowResRequest)
        view.controller = builder.build()
    }

    /**
     * The file of request's picture in Fresco's main disk cache, or null when it is not there.
     */
    @JvmStatic
    fun getCachedImageFile(request: ImageRequest?): File? {
        if (request == null) return null
        val key: CacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null)
        val resource = ImagePipelineFactory.getInstance().mainFileCache.getResource(key)
        return (resource as? FileBinaryResource)?.file
    }
}
