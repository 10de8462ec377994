/*
 * Shows a screen asking the user to follow a WeChat account. Tapping the text copies the account
 * ID from a string resource to the clipboard and launches WeChat's launcher activity, and the
 * close button finishes the screen. initView must find both views before initListener subscribes,
 * because it dereferences them with non-null assertions. Each click stream takes at most one tap
 * per two seconds.
 */
package com.torvofen.app.ui

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.torvofen.app.R
import com.torvofen.app.base.KjsBaseActivity
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView
import mvvm.BaseViewModel

class KjsFollowWxActivity : KjsBaseActivity() {

    private var wxTextView: TextView? = null
    private var closeImageView: ImageView? = null

    override fun initData(savedInstanceState: Bundle?) {

    }


    /**
     * The screen has no view model; it only reacts to clicks.
     */
    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kjs_follow_wx
    }

    override fun initView(view: View?) {
        wxTextView = findViewById(R.id.kjs_follow_wx_tv)
        closeImageView = findViewById(R.id.kjs_wx_iv_close)
    }

    override fun loadData() {
        // Makes the system bars transparent and keeps the status bar icons light.
        immersionBar.statusBarDarkFont(false).transparentBar().init()
    }

    override fun initListener() {
        RxView.clicks(closeImageView!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            finishActivity(it)
        }
        RxView.clicks(wxTextView!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            copyWxIdAndOpen(it)
        }
    }

    private fun finishActivity(it: Any?) {
        finish()
    }

    private fun copyWxIdAndOpen(it: Any?) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The ID is copied before WeChat opens so the user can paste it there.
        cm.primaryClip = ClipData.newPlainText("Label", resources.getString(R.string.wxid))
        try {
            val intent = Intent()
            val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI") // 从微信的包名的清单文件中获取
            intent.action = Intent.ACTION_MAIN // 给 intent 设置一个动作为 android.intent.action.MAIN 根据这个值在对应模块的清单文件中找到对应的 Activity
            intent.addCategory(Intent.CATEGORY_LAUNCHER) // 给 intent 设置一个种类为 android.intent.category.LAUNCHER 根据这个值在对应模块的清单文件中找到对应的 Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = comp // 组件，如果能从清单文件中找到和 这个组件名 对应的 Activity 就启动
            // This toast appears before startActivity, so when WeChat is missing the catch block
            // shows a second toast right after it.
            Toast.makeText(this, "\u5fae\u4fe1\u53f7\u5df2\u590d\u5236\uff0c\u7c98\u8d34\u5373\u53ef", Toast.LENGTH_SHORT).show()
            startActivity(intent)
        } catch (ane: ActivityNotFoundException) {
            Toast.makeText(this, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show() // 如果这个 Activity 不存在，会弹吐司
        }
    }


}
