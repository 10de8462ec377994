/*
 * Shows one poster image in a dialog with no title and a transparent background. The image is
 * either a bitmap passed in up front or a picture downloaded with Glide and scaled to two thirds
 * of the screen width. The poster comes from the fragment arguments, and its id is kept in
 * posterId. Tapping the image reports a click, routes by poster type and closes the dialog. Every
 * dismissal appends posterId to the shared PosterNotice.noticeIds list and saves that list as
 * JSON.
 */
package com.evdanix.posters.ui

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import kotlinx.android.synthetic.main.fragment_notice_dialog.*
import utils.AppMarketUtils
import picurl.PicUrlUtils
import com.torvofen.app.util.SpUtils
import poster.PosterNotice
import poster.PosterUtil

class PosterNoticeDialog : DialogFragment() {

    private var noticeList: List<PosterBean>? = null
    private var posterBean: PosterBean? = null

    /**
     * Optional preloaded image. When it is set, onViewCreated shows it as it is and skips the
     * Glide download and scaling.
     */
    private var bitmap: Bitmap? = null
    /**
     * Stays -1 unless onViewCreated finds a poster in the arguments. Whatever value it holds is
     * what onDismiss records.
     */
    private var posterId = -1

    private var onDismissListener: (() -> Unit)? = null

    fun setBitmap(b: Bitmap): PosterNoticeDialog {
        bitmap = b
        return this
    }

    /**
     * Stretches bm to exactly newWidth by newHeight with separate x and y factors. For example,
     * 900x600 to 720x480 gives 0.8 and 0.8. The aspect ratio survives only if the caller passes
     * matching sizes.
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)

        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            // requestFeature has to run before the dialog's content is set, which is why it
            // happens here rather than in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.fragment_notice_dialog, container)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val ids = PosterNotice.noticeIds
        if (ids.isEmpty()) {
            ids.add(posterId)
        } else {
            // Past 10 entries the last id is dropped before the new one is appended, so the list
            // levels off at 11. At size 11, the removal gives 10 and the append brings it back to
            // 11.
            if (ids.size > 10)
                ids.removeLast()
            ids.add(posterId)
        }

        // 当前弹框展示后，新增弹框id存入缓存
        SpUtils.putString(context, "duia_poster_notice", Gson().toJson(PosterNotice.noticeIds))

        onDismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // 设置弹框动画
        val window = dialog!!.getWindow()!!
        val wlp = window.attributes
        wlp.windowAnimations = R.style.DialogAnimation
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))  // 设置 Dialog 的背景色为透明
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Because of the else-if, poster_bean is read only when notice_list_data is absent.
            // Both factories below supply only poster_bean.
            if (bundle.containsKey("notice_list_data")) {
                noticeList = bundle.getSerializable("notice_list_data") as List<PosterBean>
            } else if (bundle.containsKey("poster_bean")) {
                posterBean = bundle.getSerializable("poster_bean") as PosterBean
            }
        }

        // 获取弹框图片地址和id
        val picturePath = if (noticeList != null && noticeList!!.isNotEmpty()) {
            posterId = noticeList!![0].id
            PicUrlUtils.getPicUrl(noticeList!![0].imgUrl)
        } else if (posterBean != null) {
            posterId = posterBean!!.id
            PicUrlUtils.getPicUrl(posterBean!!.imgUrl)
        } else {
            ""
        }

        if (bitmap != null) {
            iv_notice_ad?.setImageBitmap(bitmap)
        } else {
            // 加载网络图片
            val screenWidth = AppMarketUtils.getScreenWidth()
            Glide.with(requireContext()).asBitmap().load(picturePath).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // 按屏宽的2/3等比缩放图片
                    val targetWidth: Int = screenWidth * 2 / 3
                    // Height keeps the image's aspect ratio, using integer math. A 1080 px screen
                    // gives width 720, and a 1000x1500 image then gets 720*1500/1000 = 1080.
                    val targetHeight: Int = targetWidth * resource.height / resource.width
                    val scaledBitmap = scaleBitmap(resource, targetWidth, targetHeight)
                    iv_notice_ad?.setImageBitmap(scaledBitmap)
                }
            })
        }


        iv_close.setOnClickListener {
            dismiss()
        }

        iv_notice_ad?.setOnClickListener {

            var poster = posterBean
            if (noticeList != null && noticeList!!.isNotEmpty()) {
                poster = noticeList!![0]
            }

            // Type 1 goes through PosterUtil and type 2 opens PosterWebActivity. Any other type
            // only reports the click, and the dialog closes in every case.
            if (poster != null) {
                // 上报浮层点击
                PosterUtil.reportNoticeStatistics(requireContext(), poster.id, 2)

                // 跳转
                if (poster.type == 1) PosterUtil.jumpToPoster(requireContext(), poster)
                else if (poster.type == 2) PosterWebActivity.start(requireContext(), poster)
            }
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstanceWithBitmap(bitmap: Bitmap, poster: PosterBean): PosterNoticeDialog {
            val bundle = Bundle()
            bundle.putSerializable("poster_bean", poster)
            val fg = PosterNoticeDialog()
            fg.setBitmap(bitmap)
            fg.arguments = bundle
            return fg
        }

        fun newInstance(poster: PosterBean): PosterNoticeDialog {
            val bundle = Bundle()
            bundle.putSerializable("poster_bean", poster)
            val fg = PosterNoticeDialog()
            fg.arguments = bundle
            return fg
        }
    }


}
