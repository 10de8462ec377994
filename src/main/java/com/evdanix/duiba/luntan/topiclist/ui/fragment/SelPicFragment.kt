/*
 * Manages the picture attachments of a topic post as a horizontal list of entries that ends with
 * an add placeholder while fewer than nine pictures are held. A camera or gallery result is
 * validated, decoded with sampling, shrunk toward about 800 KB and saved under a timestamp name in
 * the app's picture directory. The entry is then inserted before the placeholder. Each change
 * posts a SelectPic event on EventBus carrying the saved paths and refreshes the RecyclerView,
 * whose inner adapter reads the same list. Adding is gated by login, a verify status and camera or
 * storage permission, with SelectPic and AudioVerifyNotify events driving parts of that flow.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicEntity
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.lt_fragment_piclist.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import account.AccountHelper
import app.support.BroadcastSender
import dialog.DialogUtils
import ui.window.WindowUtils
import utils.PermissionChecker
import picfile.PicFileUtils
import session.UserSession
import util.FrescoUtils
import utils.StringUtils2
import utils.ToastUtils2
import com.jakewharton.rxbinding2.view.RxView

class SelPicFragment : BaseFragment() {
    private var adapter: TopicPicListAdapter? = null
    /**
     * Camera permission flag. When false, takePhoto posts a SelectPic with showVerify 8 instead of
     * launching the camera. It is set in initView and by SelectPic events 10 and 5.
     */
    private var hasCameraPermission = false

    /**
     * Set once an AudioVerifyNotify reports success. It lets onAddPicClick skip the verify prompt
     * it posts when verifyStatus() is 1.
     */
    private var verified = false
    /**
     * Picture entries in display order. An entry with an empty picPath is the add placeholder and
     * is kept last; it is dropped once nine pictures fill the list. picPath is the source file and
     * picCatePath is the re-encoded copy that gets posted.
     */
    private val picEntitys = ArrayList<SendPicEntity>()

    /**
     * Subdirectory name passed to PicFileUtils, used for both the camera target file and the saved
     * copies.
     */
    private val picDirName = "sendtopic_pic"
    /**
     * Numbers camera files as photo<N>.jpg. takePhoto increments it before launching the camera,
     * and onActivityResult rebuilds the same name from it, so it must not change between the two.
     * It is kept in instance state for that reason.
     */
    private var photoCount = 0
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    private val storagePermRequestCode = 1
    /**
     * Upper bound on pictures, not counting the placeholder.
     */
    private val maxPicCount = 9

    private val accountHelper = AccountHelper()

    companion object {
        // Request codes for startActivityForResult. pickRequestCode shares the value 1 with
        // storagePermRequestCode, but that one is only used for permission requests, so the two
        // are never compared in the same callback.
        private val cameraRequestCode = 0
        private var pickRequestCode = 1
    }

    override fun getLayoutId() = R.layout.lt_fragment_piclist

    override fun initData() {}

    /**
     * The camera flag is false only on API 23 and above when CAMERA is not granted. After that,
     * the list is seeded with the placeholder.
     */
    override fun initView() {
        accountHelper.checkGroup(SkuHelper.GROUP_ID)
        if (PermissionChecker.getSdkVersion() >= 23 && !PermissionChecker.hasPermissions(nonNullActivity, *permissions)) {
            hasCameraPermission = false
        } else {
            hasCameraPermission = true
        }

        addPlaceholderPic()
    }

    /**
     * Appends the placeholder, which has empty paths and the add-image drawable. With an otherwise
     * empty list, postSelectPicEvent counts zero pictures and posts an empty path list.
     */
    fun addPlaceholderPic() {
        picEntitys.add(picEntitys.size, SendPicEntity("", "", R.drawable.lt_sendtopic_addimg))
        postSelectPicEvent()
        refreshPicList()
    }

    override fun click(view: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera app wrote the photo to photo<photoCount>.jpg, so the same name is rebuilt
        // here to find it.
        if (requestCode == cameraRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            // The size includes the placeholder, so up to eight pictures plus the placeholder
            // pass. Example: with 8 pictures the size is 9, the new entry goes in at index 8
            // making 10, and postSelectPicEvent then removes the placeholder.
            if (picEntitys.size <= maxPicCount) {
                val picName = "photo" + photoCount
                // A 14-digit timestamp with second resolution names the re-encoded copy, kept
                // apart from the camera file.
                val sdf = SimpleDateFormat("yyyyMMddHHmmss")
                val date = Date()
                val suffix = sdf.format(date)
                val picPath = PicFileUtils.getPicDirPath(getAppContext(), picDirName) + picName + ".jpg"


                val file = File(picPath)
                // The bounds-only decode rejects files that exist but cannot be decoded as images.
                if (!file.exists() || !isValidImage(picPath)) {
                    ToastUtils2.showToast(context, "获取照片失败")
                    return
                }

                var bitmap: Bitmap? = loadCompressedBitmap(picPath)

                if (bitmap == null) {
                    ToastUtils2.showToast(context, "获取照片失败")
                    return
                }
                // saveBitmap reports no result, so success is checked below by looking for the
                // output file.
                saveBitmap(getAppContext(), bitmap, "${suffix}.jpg")

                // Recycles the decoded bitmap once it has been written, freeing its pixel memory
                // right away.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                    bitmap = null
                }

                if (!File("${PicFileUtils.getPicDirPath(getAppContext(), picDirName)}$suffix.jpg").exists()) {
                    ToastUtils2.showToast(context, "获取照片失败")
                    return
                }
                // Inserting at size - 1 places the picture just before the placeholder, which
                // stays last.
                picEntitys.add(picEntitys.size - 1, SendPicEntity(picPath, "${PicFileUtils.getPicDirPath(getAppContext(), picDirName)}$suffix.jpg", 0))
                postSelectPicEvent()
                refreshPicList()
            }
        } else if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val uri = data.data
            if (uri == null) {
                return
            }
            // Same count rule as in the camera branch.
            if (picEntitys.size <= maxPicCount) {
                handleGalleryResult(uri)
            }
        }
    }

    /**
     * Not an override, so it runs only when something calls it with the storage request result. An
     * empty grant array, as when the request is interrupted, is ignored.
     */
    fun onPermissionResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == storagePermRequestCode) {
            if (grantResults.isEmpty()) {
                return
            }
            // On grant the gallery picker opens at once. On denial, a false
            // shouldShowRequestPermissionRationale leads to the long permanent-refusal toast;
            // otherwise a short toast is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, pickRequestCode)
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(context, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()
            } else {
                ToastUtils2.showToast(activity, "没有获取存储权限！")
            }
        }
    }

    fun getMaxPicCount(): Int {
        return maxPicCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera file counter after recreation, so onActivityResult still finds
        // photo<N>.jpg.
        photoCount = savedInstanceState?.getInt("photoCount", photoCount) ?: photoCount
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("photoCount", photoCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //region tools

    inner class TopicPicListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each position gets its own view type, so RecyclerView does not hand a holder from one
         * position to another.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.lt_item_sendtopic_pic, parent, false)
            return PicViewHolder(v)
        }

        override fun getItemCount(): Int {
            return picEntitys.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PicViewHolder
            val picInfo = picEntitys[position]

            // An empty picPath marks the placeholder, so only the add view shows. Picture entries
            // show a thumbnail loaded from the saved copy (picCatePath), sized to the view's
            // layout params, plus a delete button.
            if (TextUtils.isEmpty(picInfo.picPath)) {
                viewHolder.deleteView.visibility = View.GONE
                viewHolder.picView.visibility = View.GONE
                viewHolder.addView.visibility = View.VISIBLE
            } else {
                viewHolder.deleteView.visibility = View.VISIBLE
                viewHolder.picView.visibility = View.VISIBLE
                viewHolder.addView.visibility = View.GONE
                viewHolder.picView.scaleType = ImageView.ScaleType.CENTER_CROP
                FrescoApi.loadNetImageByWH(getAppContext(), viewHolder.picView, FrescoUtils.getUriByFile(picInfo.picCatePath),
                        viewHolder.picView.layoutParams.width, viewHolder.picView.layoutParams.height,
                        null, null, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP)
            }
            // Click streams are throttled to one event per second to drop double taps. Each bind
            // subscribes anew, and position is captured at bind time.
            RxView.clicks(viewHolder.contentView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(o: Any) {
                            // Clicks on picture entries are ignored; only the placeholder starts
                            // the add flow. A SelectPic with showVerify 11 is posted first. Then a
                            // positive user id continues to onAddPicClick, and otherwise a login
                            // broadcast is sent.
                            if (picEntitys.size == 0) {
                                return
                            }
                            val picInfo = picEntitys[position]
                            if (!TextUtils.isEmpty(picInfo.picPath)) {
                                return
                            }
                            val selectPic = SelectPic(java.util.ArrayList<String>())
                            selectPic.showVerify = 11
                            EventBus.getDefault().post(selectPic)
                            if (UserSession.getUserId() > 0) {
                                onAddPicClick()
                            } else {
                                BroadcastSender().sendOpenLoginBroadcast(nonNullActivity)
                            }
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }
                    })
            RxView.clicks(viewHolder.deleteView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(o: Any) {
                            DialogUtils.showConfirmDialog(nonNullActivity, getString(R.string.lt_topic_send_cancel),
                                    getString(R.string.lt_topic_send_picdelete_yes),
                                    getString(R.string.lt_topic_send_picdelete), false,
                                    {
                                        // Removes the entry at the bound position. If the list now
                                        // ends with a picture, the placeholder had been dropped
                                        // for being full, so it is re-added while under nine.
                                        // Example: with 9 pictures, deleting one leaves 8, the
                                        // last is a picture and 8 < 9, so the placeholder returns.
                                        picEntitys.removeAt(position)
                                        val lastPic = picEntitys[picEntitys.size - 1]
                                        if (!TextUtils.isEmpty(lastPic.picPath) && picEntitys.size < maxPicCount) {
                                            picEntitys.add(picEntitys.size, SendPicEntity("", "", R.drawable.lt_sendtopic_addimg))
                                        }
                                        postSelectPicEvent()
                                        // Rebinds every row, which renews each captured position
                                        // after the shift.
                                        notifyDataSetChanged()
                                    }, {
                            })
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }
                    })
        }

        inner class PicViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
            val picView: SimpleDraweeView = contentView.findViewById<View>(R.id.lt_item_pic) as SimpleDraweeView
            val addView: SimpleDraweeView = contentView.findViewById<View>(R.id.lt_item_pic_add) as SimpleDraweeView
            val deleteView: SimpleDraweeView = contentView.findViewById<View>(R.id.lt_item_pic_delete) as SimpleDraweeView
        }
    }

    /**
     * Counts the real pictures and publishes their saved paths. With nine pictures plus the
     * placeholder (size 10), the placeholder is removed first. The last entry decides the count:
     * size - 1 when it is the placeholder, otherwise size. A count of zero posts an empty list.
     * The list must hold at least one entry.
     */
    private fun postSelectPicEvent() {
        if (picEntitys.size - 1 == maxPicCount) {
            picEntitys.removeAt(picEntitys.size - 1)
        }
        val picInfo = picEntitys[picEntitys.size - 1]
        val size = if (TextUtils.isEmpty(picInfo.picPath)) picEntitys.size - 1 else picEntitys.size
        if (size == 0) {
            EventBus.getDefault().post(SelectPic(ArrayList<String>()))
        } else {
            EventBus.getDefault().post(SelectPic(getPicCatePaths()))
        }
    }

    /**
     * Gate before a source is chosen. When not logged in, checkGroup retries this method in its
     * success callback and toasts a server failure in the other one. When unverified with
     * verifyStatus() 1, it posts SelectPic showVerify 2 and stops; a later AudioVerifyNotify
     * success sets verified and calls back in.
     */
    private fun onAddPicClick() {
        if (!AccountHelper.isLogin()) {
            accountHelper.checkGroup(SkuHelper.GROUP_ID,
                    {
                        onAddPicClick()
                    },
                    {
                        ToastUtils2.showToast(ApplicationHelper.mAppContext, R.string.lt_link_server_failure_alert)

                    })
            return
        }
        if (!verified && AccountHelper.verifyStatus() == 1) {
            val selectPic = SelectPic(java.util.ArrayList<String>())
            selectPic.showVerify = 2
            EventBus.getDefault().post(selectPic)
            return
        } else {
            showPicSourceDialog()
        }
    }

    /**
     * Hides the keyboard when hosted by SendTopicActivity, then offers an action sheet with two
     * items wired to takePhoto and pickFromGallery. Cancelling shows the keyboard again on the
     * cached content view.
     */
    private fun showPicSourceDialog() {
        if (activity is SendTopicActivity) {
            (activity as SendTopicActivity).apply {
                if (WindowUtils.isKeyboardShowing(this)) {
                    WindowUtils.hideKeyboard(window.decorView)
                }
            }

        }
        val sourceDialog = ActionSheetDialog(activity).setTitleShow().setCancelable(false).setCanceledOnTouchOutside(true)
                .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue,
                        ActionSheetDialog.OnSheetItemClickListener { takePhoto() })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        ActionSheetDialog.OnSheetItemClickListener { pickFromGallery() })
        sourceDialog.setOnCancelListener(
                object : ActionSheetDialog.OnSheetCancelListener {
                    override fun onCancel() {
                        if (activity is SendTopicActivity) {
                            val sendTopicActivity = activity as SendTopicActivity
                            sendTopicActivity.getCachedView(R.id.lt_sendtioic_content)?.let { WindowUtils.showKeyboard(it) }
                        }
                    }
                }
        )

        sourceDialog.show()
    }

    fun getPathFromUri(uri: Uri): String {
        val uriStr = uri.toString()
        if (uriStr.contains("file://")) {
            return uriStr.substring(7)
        } else {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = activity?.managedQuery(uri, filePathColumn, null, null, null)
            if (cursor == null || !cursor.moveToFirst()) {
                return ""
            }
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            return cursor.getString(column_index) ?: ""
        }
    }

    /**
     * Collects the saved copy paths of all entries, skipping the placeholder's empty one. This
     * list is what SelectPic events carry.
     */
    fun getPicCatePaths(): java.util.ArrayList<String> {
        val cateList = java.util.ArrayList<String>()
        picEntitys.forEach {
            if (!TextUtils.isEmpty(it.picCatePath)) {
                cateList.add(it.picCatePath)
            }
        }
        return cateList
    }

    /**
     * Attaches a horizontal layout and an adapter, then scrolls to the last entry, which is either
     * the placeholder or the newest picture.
     */
    private fun refreshPicList() {
        if (picEntitys != null) {
            if (adapter == null) {
                lt_RecyclerView_pic.layoutManager = LinearLayoutManager(getAppContext(), LinearLayoutManager.HORIZONTAL, false)
                lt_RecyclerView_pic.adapter = TopicPicListAdapter()
                lt_RecyclerView_pic?.scrollToPosition(picEntitys.size - 1)
            } else {
                adapter?.notifyDataSetChanged()
                lt_RecyclerView_pic?.scrollToPosition(picEntitys.size - 1)
            }
        }
    }

    /**
     * Without the permission flag it posts SelectPic showVerify 8 instead. Otherwise it increments
     * photoCount and points the camera at photo<N>.jpg, the name onActivityResult rebuilds.
     */
    fun takePhoto() {
        if (hasCameraPermission) {
            photoCount++
            val fileName = "photo" + photoCount
            PicFileUtils.ensureDirExists(PicFileUtils.getPicDirPath(getAppContext(), picDirName))

            val cameraFile = File("${PicFileUtils.getPicDirPath(getAppContext(), picDirName)}$fileName.jpg")

            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= 24) {
                val fileProvider = StringUtils2.concat(context?.getPackageName(), ".luntan.sel.pic.fileprovider")

                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(nonNullActivity,
                        fileProvider,
                        cameraFile))  //设置拍照后图片保存到文件中
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))  //设置拍照后图片保存到文件中
            }
            startActivityForResult(captureIntent, cameraRequestCode)


        } else {
            val selectPic = SelectPic(java.util.ArrayList<String>())
            selectPic.showVerify = 8
            EventBus.getDefault().post(selectPic)
        }
    }

    fun pickFromGallery() {
        pickFromAlbum()
    }

    private fun pickFromAlbum() {
        // Requests storage permission when it is missing; the answer comes back through
        // onPermissionResult with storagePermRequestCode. Otherwise the gallery picker opens
        // directly.
        val permissionState = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    storagePermRequestCode)
        } else {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, pickRequestCode)
        }

    }

    /**
     * Same pipeline as the camera branch, but the source path is resolved from the URI. Images
     * under 225 pixels on either side after sampling and shrinking are refused. The saved copy
     * goes just before the placeholder.
     */
    private fun handleGalleryResult(uri: Uri?) {
        if (picEntitys.size > 0 && uri != null) {
            photoCount++
            val path = getPathFromUri(uri)
            val file = File(path)
            if (!file.exists()) {
                ToastUtils2.showToast(context, "获取照片失败")
                return
            }
            if (!isValidImage(path)) {
                ToastUtils2.showToast(context, "照片格式不正确")
                return
            }
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")
            val date = Date()
            val suffix = sdf.format(date)

            var bitmap: Bitmap? = loadCompressedBitmap(path)
            if (bitmap!!.height < 225 || bitmap.width < 225) {
                ToastUtils2.showToast(context, "图片大小或尺寸不符合要求")
                return
            }
            saveBitmap(getAppContext(), bitmap, "${suffix}.jpg")

            if (!bitmap.isRecycled) {
                bitmap.recycle()
                bitmap = null
            }
            if (!File("${PicFileUtils.getPicDirPath(getAppContext(), picDirName)}$suffix.jpg").exists()) {
                ToastUtils2.showToast(context, "获取照片失败")
                return
            }
            picEntitys.add(picEntitys.size - 1, SendPicEntity(path, "${PicFileUtils.getPicDirPath(getAppContext(), picDirName)}$suffix.jpg", 0))
            postSelectPicEvent()
            refreshPicList()
        }
    }

    /**
     * Decodes with sampling, then measures a quality-100 JPEG in memory, in KB. Above 800 KB, each
     * side is divided by sqrt(KB / 800), which cuts the pixel count by that ratio. Example: 3200
     * KB gives ratio 4 and factor 2, so 1080x1920 becomes 540x960.
     */
    private fun loadCompressedBitmap(path: String): Bitmap {
        var bitmap = decodeSampledBitmap(path)
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val imgSize = baos.toByteArray().size / 1024

        if (imgSize > 800) {
            val ratio = imgSize / 800.0
            val widthMatrix = (bitmap.width / Math.sqrt(ratio))

            val heightMatrix = (bitmap.height / Math.sqrt(ratio))
            bitmap = scaleBitmap(bitmap, widthMatrix, heightMatrix)
        }
        return bitmap
    }

    /**
     * The directory is created if missing and ".jpg" is appended when the name lacks it. Write
     * errors are caught and printed here, and the unfinished file is removed, so no file is left.
     */
    fun saveBitmap(context: Context?, bm: Bitmap, picName: String) {
        val picPath = System.currentTimeMillis()
        var saveFile: File? = null
        try {
            if (!PicFileUtils.isDirExists(context, "${PicFileUtils.getPicDirPath(context, picDirName)}")) {
                PicFileUtils.createPicDir(context, picDirName)
            }
            if (!picName.contains(".jpg")) {
                saveFile = File(PicFileUtils.getPicDirPath(getAppContext(), picDirName), "$picName.jpg")
            } else {
                saveFile = File(PicFileUtils.getPicDirPath(getAppContext(), picDirName), picName)
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile()
            }

            val fos = FileOutputStream(saveFile)
            val written = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            if (!written) {
                saveFile.delete()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            saveFile?.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            saveFile?.delete()
        }

    }

    /**
     * Scales the whole bitmap by newWidth / width and newHeight / height through a matrix with
     * filtering. The result is about newWidth by newHeight pixels.
     */
    fun scaleBitmap(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()

        val matrix = Matrix()
        val scaleX = newWidth.toFloat() / width
        val scaleY = newHeight.toFloat() / height
        matrix.postScale(scaleX, scaleY)
        val bitmap = Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
        return bitmap
    }


    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes ARGB_8888
     * pixels with a sample size. Sampling applies only to images wider than 1080, using the
     * integer mean of width/1080 and height/1920. Example: 4000x3000 gives (3 + 1) / 2 = 2, about
     * 2000x1500. 2000x1500 gives (1 + 0) / 2 = 0, which BitmapFactory treats as 1.
     */
    fun decodeSampledBitmap(filePath: String): Bitmap {
        val targetWidth = 1080
        val targetHeight = 1920

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        val origWidth = options.outWidth
        val origHeight = options.outHeight

        options.inDither = false /* Disable Dithering mode */
        options.inPreferredConfig = Bitmap.Config.ARGB_8888

        options.inSampleSize = 1

        if (origWidth > 0 && origHeight > 0 && origWidth > targetWidth) {
            val widthSample = origWidth / targetWidth
            val heightSample = origHeight / targetHeight
            options.inSampleSize = (widthSample + heightSample) / 2
        }

        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    /**
     * A bounds-only decode leaves width and height at -1 when the file cannot be decoded, so any
     * other pair counts as an image. No pixels are loaded.
     */
    fun isValidImage(filePath: String): Boolean {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, opts)
        val outWidth = opts.outWidth
        val outHeight = opts.outHeight
        return outWidth != -1 && outHeight != -1
    }

    /**
     * Handles SelectPic codes on the main thread at priority 100. Code 10 rechecks camera
     * permission and either toasts or takes the photo. Code 5 only sets the flag when permission
     * is present, and code 12 reads picSize with no effect. Other codes, including 11, 2 and 8
     * posted by this class, change nothing here.
     */
    @Subscribe(priority = 100,threadMode=ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 12) {
            eventBean.picSize
        } else if (eventBean.showVerify == 10) {
            if (PermissionChecker.getSdkVersion() >= 23 && !PermissionChecker.hasPermissions(nonNullActivity, *permissions)) {
                ToastUtils2.showToast(context, R.string.lt_camera_quanxian)
            } else {
                hasCameraPermission = true
                takePhoto()
            }
        } else if (eventBean.showVerify == 5) {
            if (PermissionChecker.getSdkVersion() < 23 || PermissionChecker.hasPermissions(nonNullActivity, *permissions)) {
                hasCameraPermission = true
            }
        }
    }

    /**
     * A successful verify sets verified, then resumes the add flow with the same login check as a
     * placeholder click.
     */
    @Subscribe(priority = 100,threadMode=ThreadMode.MAIN)
    fun receiveEvent(eventBean: AudioVerifyNotify) {
        if (eventBean.isVerifySuccess) {
            verified = true
            if (UserSession.getUserId() > 0) {
                onAddPicClick()
            } else {
                BroadcastSender().sendOpenLoginBroadcast(nonNullActivity)
            }

        }
    }
    //endregion
}
