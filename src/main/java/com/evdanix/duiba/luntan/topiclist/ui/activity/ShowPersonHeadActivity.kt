/*
 * Shows a user's avatar full screen, taking its address from the "userHeadUrl" intent extra and
 * falling back to a bundled default picture when the extra is absent. A remote avatar is requested
 * through ImageLoader with a suffix-stripped URL and the completed URL together. If that load
 * fails, a new Fresco controller retries with the completed URL alone. Once an image is set,
 * applyFinalImage passes its size to the PhotoDraweeView and arms a long-press that opens
 * showSaveDialog. Saving asks for storage permissions, then copies the cached file for the
 * completed URL into the picture folder. Every view lookup goes through the getCachedView map.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import forum.ui.PicSaveHelper
import p5.ImageLoader
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 *  功能：展示个人头像大图的Activity
 *
 */

class ShowPersonHeadActivity : BaseActivity() {
    private val TAG = "ShowPersonHeadActivity"

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_show_person_head
    }

    override fun initData() {

        // Stays null when the extra is missing, which sends loadHeadImage down its default-image
        // branch.
        headUrl =  intent.getStringExtra("userHeadUrl")

        // headUrl must be assigned above before this call, because loadHeadImage reads it to
        // choose its branch.
        loadHeadImage()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun initView() {

        initToolbar()
        startFadeInAnimation()
    }

    override fun click(v: View) {

    }

    private var titleView: TextView? = null
    private var fadeView:View? = null

    private var headUrl: String? = null


    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {

        // Clears the default activity title so that only the custom title TextView shows text.
        setTitle("")

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.VISIBLE
        // The toolbar is made visible before being installed as the action bar.
        setSupportActionBar(toolbar)

        titleView = findViewById(R.id.activity_mine_personhead_title_tv)
        if (titleView != null) {
            titleView!!.text = "头像"
        }

        (getCachedView(R.id.activity_show_person_head_back_icon) as SimpleDraweeView).setImageDrawable(createBackArrowDrawable())
        (getCachedView(R.id.activity_show_person_head_back_icon) as SimpleDraweeView).setOnClickListener {
            finish()
        }
    }

    /**
     * 创建返回键图标
     */
    private fun createBackArrowDrawable(): DrawerArrowDrawable {

        // At progress 1.0 DrawerArrowDrawable is drawn fully as an arrow rather than a hamburger,
        // which gives a white back arrow.
        val backArrowDrawable = DrawerArrowDrawable(this)
        backArrowDrawable.color = Color.WHITE
        backArrowDrawable.progress = 1.0f
        return backArrowDrawable
    }

    private fun startFadeInAnimation() {
        fadeView = findViewById<View>(R.id.view)
        // Fades the view from fully transparent to fully opaque over 200 ms. With fillAfter false
        // the end state is not kept, so the view returns to its own alpha afterwards.
        val aa = AlphaAnimation(0.0f, 1.0f)
        aa.duration = 200
        aa.fillAfter = false
        fadeView?.startAnimation(aa)
    }

    /**
     * 加载头像图片
     */
    private fun loadHeadImage() {
        // With no URL the local default drawable is shown, so no network request, long-press
        // listener or save option is set up.
        if (headUrl == null) {
            val personHeadImageDV = (getCachedView(R.id.activity_mine_personhead_head_pdv) as View) as PhotoDraweeView

            FrescoApi.setImageURI(personHeadImageDV, FrescoApi.getUriByRes(R.drawable.lt_mine_head_default))
            XlogApi.d(TAG,"加载默认本地头像图片")

        } else {
            // The completed URL is the address used by the failure retry, by applyFinalImage and
            // by the save path.
            val headImageUrl = getHeadUrl(headUrl)
            //去掉"_sl"/"_sl2"后缀的URL
            val strippedHeadUrl = headImageUrl.replace("_sl.", ".").replace("_sl2.", ".")

            // The suffix-stripped URL goes in as the first image request and the completed URL as
            // the second. For example, ".../a_sl.jpg" becomes ".../a.jpg", and ".../a_sl2.png" is
            // untouched by the first replace but becomes ".../a.png" after the second.
            ImageLoader.loadImage(this,
                    (getCachedView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView), ImageLoader.toImageRequest(strippedHeadUrl),
                    ImageLoader.toImageRequest(headImageUrl),
                    -1, -1, null, null, false,
                    0, 0, 0,
                    ScalingUtils.ScaleType.FIT_CENTER,
                    ProgressBarDrawable().apply {
                        color = -13312
                    },
                    object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            // The long-press save option is only installed once an image has
                            // actually been set.
                            applyFinalImage(imageInfo, getCachedView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView, getHeadUrl(headUrl))
                            XlogApi.d(TAG,"加载网络头像图片" )

                        }

                        // On failure the view's controller is swapped for one that requests the
                        // completed URL alone.
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)

                            // 加载失败后只用头像URL重新加载
                            val controller = Fresco.newDraweeControllerBuilder().apply {
                                setImageRequest(ImageLoader.toImageRequest(getHeadUrl(headUrl)))
                                // Handing over the current controller lets Fresco reuse it instead
                                // of allocating a fresh one for the retry.
                                setOldController((getCachedView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView).controller)
                                setControllerListener(object : BaseControllerListener<ImageInfo>() {
                                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                                        super.onFinalImageSet(id, imageInfo, animatable)
                                        applyFinalImage(imageInfo, getCachedView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView, getHeadUrl(headUrl))
                                        XlogApi.d(TAG,"加载头像图片失败" )

                                    }
                                })
                            }
                            (getCachedView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView).controller = controller.build()
                        }
                    })
        }
    }

    /**
     * 返回补全后的头像URL
     */
    private fun getHeadUrl(url: String?) = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)

    /**
     * Called from both the first load and the retry listener. A null ImageInfo returns early,
     * leaving the view without a long-press listener.
     */
    private fun applyFinalImage(
            imageInfo: ImageInfo?,
            pdv: PhotoDraweeView,imageUrl: String) {
        Log.e("loadNetImageByWH", "onFinalImageSet")
        if (imageInfo == null)
            return
        pdv.n(imageInfo.width, imageInfo.height)
        //设置头像长按保存监听
        pdv.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                showSaveDialog()
                // Returning false leaves the long-press unconsumed, so other handlers can still
                // receive it.
                return false
            }
        })
    }



    /**
     * 长按保存图片对话框
     */
    fun showSaveDialog() {
        // Builds a one-item action sheet that the user can dismiss by tapping outside it. The
        // item's handler runs only when "保存" is tapped.
        ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("保存", ActionSheetDialog.SheetItemColor.Blue, ActionSheetDialog.OnSheetItemClickListener {
                    // Both storage permissions are requested together, and the subscriber receives
                    // a single boolean that is true only if all of them were granted.
                    RxPermissions(this@ShowPersonHeadActivity)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe {
                                // Because the timestamp name has second resolution, two saves
                                // within the same second produce the same file name.
                                if (it) {
                                    val SAVE_REAL_PATH = getHeadUrl(headUrl)//网络图片的url
                                    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                                    val time = simpleDateFormat.format(Date())
                                    // The image is not downloaded again; the file comes from the
                                    // local image cache for the completed URL. If nothing is
                                    // cached, the handler returns silently with no toast.
                                    val oldFile = ImageLoader.getCachedImageFile(ImageLoader.toImageRequest(SAVE_REAL_PATH)) ?: return@subscribe
                                    //最后的存放路径
                                    val newFile = PicSaveHelper.getPicSaveDir(this@ShowPersonHeadActivity) + File.separator + time + ".jpg"
                                    // The result is written as "<save dir>/<yyyyMMddHHmmss>.jpg".
                                    val copySuccess = PicSaveHelper.copyFile(oldFile.absolutePath, newFile, true)
                                    if (!copySuccess) {
                                        Toast.makeText(
                                                this@ShowPersonHeadActivity, getString(com.evdanix.duiba.duiabang_core.R.string.kjb_lib_save_fail),
                                                Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        val uri = Uri.fromFile(File(newFile))
                                        // 通知图库更新
                                        sendBroadcast(
                                                Intent(
                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        uri
                                                )
                                        )
                                        Toast.makeText(
                                                this@ShowPersonHeadActivity, getString(com.evdanix.duiba.duiabang_core.R.string.kjb_lib_already_save_to) + newFile,
                                                Toast.LENGTH_LONG
                                        ).show()

                                    }
                                } else {
                                    // A true result means the user denied the permission without
                                    // choosing never to be asked again. Otherwise the denial is
                                    // treated as permanent and a different message is shown.
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(this@ShowPersonHeadActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        Toast.makeText(this@ShowPersonHeadActivity, "未能获取到相关读写权限", Toast.LENGTH_LONG).show()
                                    } else {
                                        Toast.makeText(this@ShowPersonHeadActivity, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                })
                .show()
    }

    /**
     * Created lazily on the first getCachedView call.
     */
    private var viewCache:HashMap<Int,View?>?=null
    /**
     * Returns the view for a resource id, running findViewById at most once per id while the
     * result is non-null.
     */
    override fun getCachedView(resId: Int): View? {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![resId]

        // A stored null is treated as a miss, so ids that were not found are looked up again on
        // every call.
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }

        return view
    }
}
