/*
 * Settings screen that shows download and notification switches, the cache size, the app version
 * and policy links, and handles logout. Switch states are read from AppPreferences and MMKV in
 * initView and written back by the listeners in initListener, so each key read must match the key
 * written. The cache size is computed on an IO thread and shown in tv_cache_size. Clearing the
 * cache deletes cacheDir and then computes the size again. Logout calls the server first and
 * clears local login state only when the response status is 1.
 */
package com.torvofen.app.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.AppUtils
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.AppPreferences
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.UiHelper
import com.evdanix.tool_core.utils.FileUtils2
import com.evdanix.tool_core.view.TitleView
import com.torvofen.app.R
import com.torvofen.app.helper.AppStartHelper
import com.torvofen.app.helper.login.LoginHelper
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import com.torvofen.app.net.RetrofitUtil
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import dialogs.ConfirmDialog
import dialogs.MessageDialog
import config.AppInfo
import session.UserSession

@SuppressLint("ALL")
class SettingActivity : DActivity() {

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Nullable because it is assigned in findView; every use goes through a safe call.
     */
    private var tv_cache_size: TextView? = null

    override fun initDataBeforeView() {

    }

    override fun findView(rootView: View?, savedInstanceState: Bundle?) {
        tv_cache_size = findViewById(R.id.tv_cache_size);
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        findViewById<TitleView>(R.id.title_setting)
                .setTitleText("设置", 16, R.color.cl_37383a)
                .setBgColor(R.color.cl_ffffff)
                .setLeftImage(R.drawable.kjs_ic_title_back, 24, 24) {
                    finish()
                }

        // Both MMKV switches default to on when their key has never been written.
        findViewById<Switch>(R.id.sh_auto).isChecked = AppPreferences.isOpenAppAutoCache();
        findViewById<Switch>(R.id.sh_234g).isChecked = AppPreferences.isOpen234GCache();
        findViewById<Switch>(R.id.sh_notice).isChecked = MMKV.defaultMMKV().decodeBool("kjs_sp_notice", true);
        findViewById<Switch>(R.id.sh_recommend).isChecked = MMKV.defaultMMKV().decodeBool("kjs_sp_recommend", true);
    }

    override fun onClick(v: View?) {
    }

    override fun initDataAfterView() {
        // 计算缓存
        refreshCacheSize(false);

        // 登录退出按钮的状态
        if (UserSession.isLogin()) {
            // Visibility is decided once, from the session state at the time data is initialised.
            findViewById<View>(R.id.tv_login_out).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tv_login_out).visibility = View.GONE
        }

        // The version name gets a V prefix; for example, 2.3.0 is shown as V2.3.0.
        findViewById<TextView>(R.id.tv_version_info).text = "V" + "${AppUtils.getAppVersionName(this.packageName)}"
    }

    @SuppressLint("CheckResult")
    private fun refreshCacheSize(isShowCleanToast: Boolean) {
        // The directory size is computed off the main thread and the label is updated on it. An
        // empty size string is shown as 0.0KB, and only in that case does isShowCleanToast produce
        // the success toast. A clean that leaves files behind therefore shows the remaining size
        // and no toast.
        Observable.fromCallable { FileUtils2.getDirSize(cacheDir) } //获取缓存大小
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { cacheSize: String ->
                    if (TextUtils.isEmpty(cacheSize)) {
                        tv_cache_size?.text = "0.0KB"
                        if (isShowCleanToast) {
                            ToastHelper.show("清除缓存成功")
                        }
                    } else {
                        tv_cache_size?.text = cacheSize
                    }
                }
    }

    override fun initListener() {

        // Each download switch stores its flag in AppPreferences and then passes the same flag to
        // the download manager, with this activity as context.
        findViewById<Switch>(R.id.sh_auto).setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            AppPreferences.setOpenAppAutoCache(isChecked);
            DuiaDownManager.getInstance().setAllowDownAuto(this, isChecked);
        }

        findViewById<Switch>(R.id.sh_234g).setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            AppPreferences.setOpen234GCache(isChecked);
            DuiaDownManager.getInstance().setAllow234GDown(this, isChecked);
        }

        findViewById<Switch>(R.id.sh_notice).setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            MMKV.defaultMMKV().encode("kjs_sp_notice", isChecked)

            // Turning notifications on re-syncs push settings through AppStartHelper; turning them
            // off clears this device's JPush tags.
            if (isChecked) {
                AppStartHelper.syncPushSettings(this)
            } else {
                //关闭推送
                JPushInterface.cleanTags(this, 27)
            }
        }

        // This flag is only stored here; on this screen it is read back only by initView.
        findViewById<Switch>(R.id.sh_recommend).setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            MMKV.defaultMMKV().encode("kjs_sp_recommend", isChecked)
        }

        UiHelper.setClickListener(findViewById<View>(R.id.v_cache_clean)) {
            // Both 0.0KB, the label that refreshCacheSize sets, and 0.0B count as empty and
            // produce the no-cache toast; any other label opens the confirmation dialog.
            if ((tv_cache_size?.text != "0.0KB") && (tv_cache_size?.text != "0.0B")) {
                val dialog = MessageDialog.newInstance(true, true, Gravity.CENTER)
                dialog.setTitle("确定要清除缓存吗？")
                        .setContent("本操作仅清除系统临时缓存，手动离线的文件，请到对应路径下删除")
                        .setConfirmText("确认清除")
                        .setConfirmTextColorRes(R.color.cl_ff8900)
                        .setOnCancelClickListener {
                            dialog.dismiss()
                        }
                        .setOnConfirmClickListener {
                            // Deletion runs on an IO thread. Whatever result it returns, the size
                            // is recomputed with the toast enabled, so the success toast appears
                            // only if the new size comes back empty.
                            Observable.fromCallable { FileUtils2.deleteDir(cacheDir) } //清除缓存
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe { result: Boolean? ->
                                        //刷新缓存
                                        refreshCacheSize(true)
                                    }
                        }
                        .show(supportFragmentManager, null)
            } else {
                ToastHelper.show("暂无缓存可清除")
            }
        }

        UiHelper.setClickListener(findViewById<View>(R.id.v_secret)) {
            var url = "";
            // Two environment codes each select their own policy page; any other value falls back
            // to the default page.
            when (AppInfo.getEnvironment()) {
                127474 -> {
                    url = "https://staging.example/policy"
                }
                193010 -> {
                    url = "https://dev.example/policy"
                }
                else -> {
                    url = "https://app.example/policy"
                }
            }
            // All three web entries start NormalWebViewActivity with the same extras apart from
            // url and title. CLEAR_TOP finishes the activities above an existing instance in the
            // task instead of stacking a new one.
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", "隐私条款")
            intent.putExtra("isShowZX", false)
            intent.putExtra("isShare", false)
            intent.putExtra("goMain", false)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }

        UiHelper.setClickListener(findViewById<View>(R.id.v_register)) {
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("url", "https://app.example/userAgreement")
            intent.putExtra("title", "注册协议")
            intent.putExtra("isShowZX", false)
            intent.putExtra("isShare", false)
            intent.putExtra("goMain", false)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }

        UiHelper.setClickListener(findViewById<View>(R.id.v_profile)) {
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("url", "http://www.company.example/qualification")
            intent.putExtra("title", "资质说明")
            intent.putExtra("isShowZX", false)
            intent.putExtra("isShare", false)
            intent.putExtra("goMain", false)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }

        UiHelper.setClickListener(findViewById<View>(R.id.tv_login_out)) {
            // Cancel does nothing beyond closing the dialog; confirm starts the server-side
            // logout.
            ConfirmDialog.newInstance(false, false, Gravity.CENTER)
                    .setContent("确认要退出当前账号吗?")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setConfirmTextColor(resources.getColor(R.color.kjs_main))
                    .setOnCancelClickListener {
                    }
                    .setOnConfirmClickListener {

                        logout2()
                    }
                    .show(supportFragmentManager, "")
        }
    }

    @SuppressLint("CheckResult")
    private fun logout2() {
        // The request runs on an IO thread and its response is handled on the main thread.
        RetrofitUtil.getService().logout(LoginInfo.INSTANCE.loginToken.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : KjsHttpObserver<String>() {
                    override fun onResponse(resource: KjsResource<String>?) {
                        // 0：请求失败，1：退出成功
                        when (resource?.status) {
                            0 -> {
                                resource?.apply {
                                    ToastHelper.showMessage(this@SettingActivity, resources.getString(com.torvofen.app.R.string.kjs_net_error), 0)
                                }
                            }
                            1 -> {
                                LoginHelper.instance.logout()
                                finish()
                            }
                            2 -> {
                            }
                        }
                    }
                })
    }
}
