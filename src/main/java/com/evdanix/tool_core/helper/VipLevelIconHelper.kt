/*
 * Maps a membership level to a bundled drawable. It also loads a remote level icon through Fresco
 * and hands the decoded bitmap back as a BitmapDrawable, with its level, via LevelIconCallback.
 * Only successful loads reach the callback; empty urls and failures produce none.
 */
package com.evdanix.tool_core.helper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import com.evdanix.tool_core.R
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.evdanix.video.utils.ApplicationsHelper
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber

class VipLevelIconHelper {
    companion object {

        /**
         * @param ic_level 会员等级
         * @return 会员等级icon
         */
        fun getLevelIconRes(ic_level: Int): Int {
            // Levels 0 and below fall back to the level-one icon, 1 to 6 map one to one, and
            // anything above 6 returns 0. For example, -3 gives app_me_vip_one_level and 7 gives
            // 0.
            if (ic_level > 0) {
                return when (ic_level) {
                    1 -> R.drawable.app_me_vip_one_level
                    2 -> R.drawable.app_me_vip_two_level
                    3 -> R.drawable.app_me_vip_three_level
                    4 -> R.drawable.app_me_vip_four_level
                    5 -> R.drawable.app_me_vip_five_level
                    6 -> R.drawable.app_me_vip_six_level
                    else -> {
                        0
                    }
                }
            } else {
                return R.drawable.app_me_vip_one_level
            }
        }

        /**
         * 加载会员等级icon
         * @param level 会员等级
         * @param url icon url
         * @param levelInconCallBack 会员等级icon回调
         */
        fun loadLevelIcon(level: Int, url: String, levelInconCallBack: LevelIconCallback) {
            // An empty url loads nothing, like a failed load, instead of building a request without a source.
            if (TextUtils.isEmpty(url)) return
            val builder: ImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(if (TextUtils.isEmpty(url)) null else Uri.parse(url)).setProgressiveRenderingEnabled(true)
            val imageRequest: ImageRequest = builder.build()
            // The companion object is passed as Fresco's caller context.
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)

            // CallerThreadExecutor runs the subscriber directly on the thread that delivers the
            // result, with no switch to the main thread.
            dataSource.subscribe(LevelBitmapSubscriber(levelInconCallBack, level), CallerThreadExecutor.getInstance())
        }

        /**
         * 会员等级icon载Bitmap
         */
        class LevelBitmapSubscriber(private var callback: LevelIconCallback?, private var level: Int) : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // The level given at subscribe time is echoed back, so one callback can serve
                // several requests.
                callback?.levelIconBack(level, BitmapDrawable(ApplicationsHelper.context().getResources(), bitmap))
            }

            /**
             * Failures are dropped, so the callback is not invoked for them.
             */
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {

            }

        }
    }

    interface LevelIconCallback {
        fun levelIconBack(level: Int, drawable: Drawable?)
    }
}
