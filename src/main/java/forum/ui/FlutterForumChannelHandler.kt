/*
 * Bridges a Flutter MethodChannel to native forum screens in both directions. attachToEngine must
 * run before either send method, because both use the lateinit channel it stores. Incoming Dart
 * calls are routed by method name to navigation helpers. Image saving first requests storage
 * permissions at runtime and then copies the file. Replies go back either at the end of
 * onMethodCall or, for savePic, asynchronously once the permission result arrives.
 */
package forum.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class FlutterForumChannelHandler constructor(private val activity: Activity): MethodChannel.MethodCallHandler {
    companion object {
        const val BANG_CHANNL_ID: String  = "com.evdanix.luntan.flutter.channel"
        /**
         * Holds the channel from the latest attachToEngine call; a second attach replaces it, so
         * events go only to the newest engine.
         */
        lateinit var bangChannel: MethodChannel

        fun attachToEngine(engine: FlutterEngine,activity: Activity) {
            bangChannel = MethodChannel(engine.dartExecutor.binaryMessenger, BANG_CHANNL_ID)
            val handler = FlutterForumChannelHandler(activity)
            bangChannel.setMethodCallHandler(handler)
        }

        /**
         * Sends the topic id to Dart as a map under the key topicId. Calling it before
         * attachToEngine throws, because the channel is not yet initialized.
         */
        fun sendReplyTopicSuccessEvent(topicId: Int){
            val actionObj = HashMap<String, Any>()
            actionObj["topicId"] = topicId
            bangChannel.invokeMethod("sendReplyTopicSuccessEvent", actionObj)
        }

        fun sendUpTopicSuccessEvent(topicId: Int){
            val actionObj = HashMap<String, Any>()
            actionObj["topicId"] = topicId
            bangChannel.invokeMethod("sendUpTopicSuccessEvent", actionObj)
        }
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method){
            "openTopicDetail" -> {
                // Dart sends topicId as an Int; it is widened to Long and stays null if the
                // argument is absent.
                val topicId = call.argument<Int>("topicId")
                val topicTypeName = call.argument<String>("topicTypeName")
                LunTanAppMiddlewareUtils.openTopicDetail(activity, topicId?.toLong(),topicTypeName)
            }
            "openTopicDetailComment" -> {
                val topicId = call.argument<Int>("topicId")
                val topicTypeName = call.argument<String>("topicTypeName")
                LunTanAppMiddlewareUtils.openTopicDetailComment(activity,topicId?.toLong(),topicTypeName)
            }
            "startSendTopicActivity4KjsQa" -> {
                LunTanAppMiddlewareUtils.startSendTopicActivity4KjsQa(activity)
            }
            "intentShowImage" -> {
                val imglist = call.argument<ArrayList<*>?>("imglist")
                val index = call.argument<Int>("index")
                // index is required here: a missing value throws at the !! before the image viewer
                // opens.
                LunTanAppMiddlewareUtils.intentShowImage(activity,imglist,index!!)
            }
            "jumpToSearchTopicActivity" -> {
                LunTanAppMiddlewareUtils.jumpToSearchTopicActivity(activity, -4)
            }
            "openOtherPersionPageActivity" -> {
                val userId = call.argument<Int>("userId")
                LunTanAppMiddlewareUtils.openOtherPersionPageActivity(activity, userId?.toLong())
            }
            "openMyReplyActivity" -> {
                LunTanAppMiddlewareUtils.jumpMyReplyActivity(activity)
            }
            "savePic" -> {
                val picPath = call.argument<String>("picPath")

                // A missing or empty path is rejected at once with false, without asking for
                // permission.
                if (null == picPath || picPath.isEmpty()) {
                    Toast.makeText(this.activity, "图片地址为null", Toast.LENGTH_LONG).show()
                    result.success(false)
                    return
                }
                saveImageWithPermission(picPath,result)
                // The return skips success(null) below, because the permission callback sends the
                // reply later.
                return
            }
            else -> {
                result.notImplemented()
                return
            }
        }
        // Navigation branches fall through to here, so Dart receives null once the native screen
        // has been requested.
        result.success(null)
    }

    private fun saveImageWithPermission(picPath: String,result: MethodChannel.Result) {
        // The cast requires the host activity to be a FragmentActivity. Requesting both
        // permissions together yields one Boolean that is true only when all of them are granted.
        var rxPermissions = RxPermissions(activity as FragmentActivity)
        rxPermissions
            .request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { isGranted ->
                onWritePermissionResult(this,picPath, result = result ,isGranted)
            }
    }

    private fun onWritePermissionResult(instance: FlutterForumChannelHandler, picPath: String, result: MethodChannel.Result, isGranted: Boolean) {
        if (isGranted) {
            // 用户已经同意该权限
            var simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            // The file name has only second precision, so two saves within the same second produce
            // the same target path.
            var timeStr : String = simpleDateFormat.format(Date())
            val targetSavePicPath: String? =  PicSaveHelper.getPicSaveDir(instance.activity) + File.separator + timeStr + ".jpg"
            val result_boolean = PicSaveHelper.copyFile(picPath, targetSavePicPath, true)
            if (result_boolean) {
                val file = File(targetSavePicPath)
                val uri = Uri.fromFile(file)
                // The media scanner broadcast makes the copied file visible to gallery apps; the
                // toast then shows the full saved path.
                instance.activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                Toast.makeText(instance.activity, "保存到本地" + targetSavePicPath, Toast.LENGTH_LONG).show()
                result.success(true)
            } else {
                Toast.makeText(instance.activity, "保存失败", Toast.LENGTH_LONG).show()
                result.success(false)
            }
        } else {
            // Dart receives false first. The toast then tells a plain denial, where a rationale
            // can still be shown, apart from one where the user chose not to be asked again.
            result.success(false)
            if (ActivityCompat.shouldShowRequestPermissionRationale(instance.activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(instance.activity, "未能获取到相关读写权限", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(instance.activity, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()
            }
        }
    }




}
