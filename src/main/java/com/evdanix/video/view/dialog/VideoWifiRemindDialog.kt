/*
 * Shows a centered dialog that reports whether the user picked pause or play. getInstance builds
 * it with the given callback and turns off setCanceledBack and setCanceledOnTouchOutside. After
 * the layout is inflated, onViewCreated wires both buttons to onClick, which passes the choice to
 * the callback and then dismisses.
 */
package com.evdanix.video.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.video.R

/**
 * 描述:WiFi提醒dialog，可选择暂停或继续播放
 *
 */
class VideoWifiRemindDialog(val callBack: VideoWifiRemindDialogCallBack) : BaseDialogHelper(),View.OnClickListener {

    companion object {
        fun getInstance(callBack: VideoWifiRemindDialogCallBack): VideoWifiRemindDialog {
            val dialog = VideoWifiRemindDialog(callBack)
            dialog.setCanceledBack(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setGravity(Gravity.CENTER)
            return dialog
        }
    }


    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.video_layout_wifi_remind_dialog, container, false)
    }

    /**
     * The callback runs before the dialog dismisses, and dismissing while allowing state loss lets
     * a press still close it after the host has saved its state.
     */
    override fun onClick(view: View) {
        when(view.id)
        {
            R.id.controller_wifi_btn_left -> {
                callBack.clickPause()
                dismissAllowingStateLoss()
            }
            R.id.controller_wifi_btn_right -> {
                callBack.clickPlay()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both button ids must exist in the inflated layout, or the non-null assertions throw.
        this.view?.findViewById<TextView>(R.id.controller_wifi_btn_left)!!.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.controller_wifi_btn_right)!!.setOnClickListener(this)
    }

    /**
     * Each method fires once per button press, just before the dialog closes.
     */
    interface VideoWifiRemindDialogCallBack {
        fun clickPause()
        fun clickPlay()
    }
}
