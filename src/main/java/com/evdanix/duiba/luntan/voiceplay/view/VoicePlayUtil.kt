/*
 * Holds two helpers for the voice-play screen: a RenderScript blur that returns a new bitmap, and
 * a bottom-anchored dialog offering share, close-voice and cancel actions. The dialog reports the
 * user's choice through the two callbacks passed in, and it needs a VoicePlayActivity as its
 * context.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.voiceplay.PlayConfig

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap {
    // Declared outside the try so the catch can destroy a RenderScript context created before the
    // failure.
    var rs: RenderScript? = null
    try {
        // 25 is the top of the radius range that ScriptIntrinsicBlur accepts, which gives the
        // strongest blur.
        val blurRadius = 25f
        val outBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        rs = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val allIn = Allocation.createFromBitmap(rs, bitmap)
        val allOut = Allocation.createFromBitmap(rs, outBitmap)
        blurScript.setRadius(blurRadius)
        blurScript.setInput(allIn)
        blurScript.forEach(allOut)
        allOut.copyTo(outBitmap)
        rs.destroy()
        return outBitmap
    } catch (t: Exception) {
        rs?.destroy()
        return bitmap
    }
}

fun showShareDialog(context: Activity, shareclick: () -> Unit, clickclosevoice: () -> Unit) {
    val dialog = AlertDialog.Builder(context, R.style.lt_DuiaAlertDialogBackground).create()
    dialog.setCanceledOnTouchOutside(true)
    val view = LayoutInflater.from(context).inflate(R.layout.lt_voiceplayshare, null)

    dialog.show()

    //使得点击对话框外部不消失对话框
    dialog.setContentView(view)
    dialog.setCanceledOnTouchOutside(false) //点击弹框以外的区域，弹框是否消失。
    val window = dialog.window
    window!!.setWindowAnimations(R.style.lt_setting_animstyle) //弹到底部的动画。
    val lp = window.attributes
    lp.x = 0
    lp.y = context.windowManager.defaultDisplay.height//把dialog设置在底部
    lp.width = WindowManager.LayoutParams.MATCH_PARENT//宽度满屏
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT//高度自适应
    dialog.onWindowAttributesChanged(lp)

    val closeVoice = view.findViewById<View>(R.id.tv_closevoice) as TextView
    val share = view.findViewById<View>(R.id.tv_share) as TextView
    val cancel = view.findViewById<View>(R.id.tv_cancle) as TextView

    share.setOnClickListener { //分享
        dialog.dismiss()
        shareclick()

    }

    // Unlike share and cancel, this does not dismiss the dialog; only the callback runs.
    closeVoice.setOnClickListener { //关闭点台
        clickclosevoice()

    }

    cancel.setOnClickListener { //取消
        dialog.dismiss()
        (context as VoicePlayActivity).hideSystemBars()
    }

    // When PlayConfig.lessonId is "-1", the share option is hidden, leaving only close-voice and
    // cancel.
    if ("-1" == PlayConfig.lessonId) {
        share.visibility = View.GONE
    }
}
