/*
 * Shows the text of an internal info item passed in through the intent and lets the user start
 * downloading it. The content is shown with each '@' turned into a line break. Both the back
 * button and the system back action post OnlineEvent(true) before the screen closes. The download
 * button first stores a per-version flag in the "local-config" preferences. It then starts
 * DownLoadService with the item's download URL, or shows a wait toast if that service is already
 * running.
 */
package com.evdanix.onlineconfig.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.AppUtils
import com.evdanix.onlineconfig.R
import com.evdanix.onlineconfig.api.ChannelInfo
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.tool_core.helper.ToastHelper
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus

class OnlineInternalInfoActivity : RxAppCompatActivity(), View.OnClickListener {
    /**
     * Stays null when the "internalBean" extra is missing or has another type; the content then
     * shows as empty and download passes a null "apkurl".
     */
    private var internalInfoBean: OnlineInternalBean.InternalInfoBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_internal_info)
        internalInfoBean =
            intent.getSerializableExtra("internalBean") as? OnlineInternalBean.InternalInfoBean
        initView()
    }

    private fun initView() {
        // Example: "line one@line two" is shown as two lines.
        val content = internalInfoBean?.content?.replace("@", "\n")
        findViewById<TextView>(R.id.online_internal_content).text = content
        findViewById<ImageView>(R.id.online_internal_back).setOnClickListener(this)
        findViewById<TextView>(R.id.online_internal_download).setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Posted before super.onBackPressed() so listeners get the same event on this path as on
        // the back button path.
        EventBus.getDefault().post(OnlineEvent(true))
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.online_internal_back) {
            EventBus.getDefault().post(OnlineEvent(true))
            finish()
        } else if (v.id == R.id.online_internal_download) {
            download()
        }
    }

    private fun download() {
        // The key ends with the app version name, so the flag is kept per version, e.g. version
        // 2.1 writes "is_internal_will_overdue_show2.1". It is written even when a download is
        // already running.
        SPUtils.getInstance("local-config")
            .put(
                "is_internal_will_overdue_show${AppUtils.getAppVersionName()}",
                true
            )
        if (!ServiceUtils.isServiceRunning(DownLoadService::class.java)) {
            val intent = Intent(this, DownLoadService::class.java)
            intent.putExtra("apkurl", internalInfoBean?.downloadUrl)
            // From API 26, a service started this way must call startForeground soon after
            // starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } else {
            // Toast type 1 uses ToastHelper; any other value uses the platform Toast.
            if (ChannelInfo.getToastType() == 1) {
                ToastHelper.showToast("下载中 请稍候")
            } else {
                Toast.makeText(this, "下载中 请稍候", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
