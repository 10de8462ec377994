/*
 * Shows the entry screen for creating a post. It fills in today's month and day, dims the panel
 * background, and turns each entry tile into a throttled click stream. Tapping the ordinary post
 * or help tile opens SendTopicActivity with a type extra. The daily question tile opens an
 * in-package activity by action, and the note tile opens an OCR camera. Each tile first checks the
 * network and then login: it closes the screen when offline and asks for login when no user id is
 * set. Which tiles show depends on the app type, an online parameter and FlagHolder.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.support.BroadcastSender
import app.ui.base.FlagHolder
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import utils.ToastUtils2 as ToastUtil
import com.umeng.analytics.MobclickAgent
import config.OnlineParams
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import config.AppInfo
import session.UserSession
import org.greenrobot.eventbus.EventBus
import utils.NetworkUtils2
import utils.ToastUtils2
import com.jakewharton.rxbinding2.view.RxView

/**
 * Everything is wired in initView, and initData is left empty; click is not used, since taps
 * arrive through RxView streams.
 */
class SendTopicIntroActivity:BaseActivity(){
    override fun initView() {
        // The cast is nullable, so a null view leaves the background unset instead of throwing.
        val view: ImageView? = getCachedView(R.id.tv_backgroud) as ImageView?
        view?.setBackgroundColor(Color.parseColor("#000000"))
        // Calendar.MONTH counts from zero, so one is added: the fourth month reads 3 and is shown
        // as 4月.
        val cal = Calendar.getInstance()
        (getCachedView(R.id.lt_intro_month)as TextView).text = "" + (cal.get(Calendar.MONTH) + 1) + "月"
        (getCachedView(R.id.lt_intro_day)as TextView).text = cal.get(Calendar.DATE).toString()
        val relativeLayout:RelativeLayout = getCachedView(R.id.sendtopic_intro_bj)as RelativeLayout
        // mutate gives this view its own drawable state, so lowering alpha does not change other
        // views that share the same background resource; 238 of 255 leaves it nearly opaque.
        val background = relativeLayout.background.mutate()
        background.alpha = 238//透明度
        // One intent is shared by the ordinary post and help handlers; each writes its own type
        // extra (1 or 2) just before starting, so the value from the latest tap wins.
        val intent = Intent(applicationContext, SendTopicActivity::class.java)
        // Only app type 4 makes the note tile visible here; for other types it keeps the layout's
        // own visibility.
        if (AppInfo.getAppType() ==4) {
            (getCachedView(R.id.lt_intro_note)as LinearLayout).visibility =View.VISIBLE
        }
        //普通帖子 对应跳转普通帖子编辑界面
        RxView.clicks(getCachedView(R.id.lt_intro_topic)as LinearLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object :Observer<Any>{
                override fun onSubscribe(d: Disposable) {

                }

                // throttleFirst passes the first tap and drops further taps for 1000 ms, so a
                // double tap starts only one screen.
                override fun onNext(t: Any) {
                    // When offline, the handler shows an error toast and closes this screen
                    // instead of going on.
                    if (!NetworkUtils2.isConnected(applicationContext)) {
                        ToastUtils2.showToast(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                        finish()
                        return
                    }
                    // A user id above zero counts as logged in; otherwise a login dialog broadcast
                    // is sent with a source tag and this screen stays open.
                    if (UserSession.getUserId() > 0) {
                        intent.putExtra("type", 1)
                        startActivity(intent)
                        finish()
                    } else {
                        BroadcastSender().sendShowLoginDialogBroadcast(applicationContext,"r_fbtzzc_bbsregister")
                    }
                }

                // Errors from the click stream are ignored; the same empty handlers recur for
                // every tile below.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

        /**
         * 求助
         */
        RxView.clicks(getCachedView(R.id.lt_intro_help) as LinearLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object :Observer<Any>{
                override fun onSubscribe(d: Disposable) {

                }

                // This follows the same flow as the ordinary post tile, but with type 2 and an
                // analytics event.
                override fun onNext(t: Any) {
                    if (!NetworkUtils2.isConnected(applicationContext)) {
                        ToastUtils2.showToast(this@SendTopicIntroActivity,R.string.lt_note_net_error)
                        finish()
                        return
                    }
                    // The event id is the group id followed by a fixed suffix. It is sent after
                    // the network check but before the login check, so logged-out taps are counted
                    // too.
                    MobclickAgent.onEvent(this@SendTopicIntroActivity, SkuHelper.GROUP_ID.toString() + "qiuzhu")
                    if (UserSession.getUserId() > 0) {
                        intent.putExtra("type", 2)
                        startActivity(intent)
                        finish()
                    } else {
                        BroadcastSender().sendShowLoginDialogBroadcast(applicationContext,"r_fbtzzc_bbsregister")
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
        //每日一题
        RxView.clicks(getCachedView(R.id.lt_intro_everyprace) as LinearLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object :Observer<Any>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Any) {
                    if (!NetworkUtils2.isConnected(applicationContext)) {
                        ToastUtils2.showToast(this@SendTopicIntroActivity,R.string.lt_note_net_error)
                        finish()
                        return
                    }
                    if (UserSession.getUserId() > 0) {
                        // A new local intent shadows the shared one, so no type extra is carried
                        // to this activity.
                        val intent =  Intent()
                        intent.action = "duiabang.intent.action.EverydayPriseListActivity"
                        // setPackage limits resolution of the action to activities in this app's
                        // own package.
                        intent.setPackage(packageName)
                        startActivity(intent)
                        finish()
                    } else {
                       //跳转登录
                        BroadcastSender().sendShowLoginDialogBroadcast(applicationContext)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

        //发帖笔记
        RxView.clicks(getCachedView(R.id.lt_intro_note)as LinearLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object :Observer<Any>{
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(t: Any) {
                    val context = applicationContext
                    if (!NetworkUtils2.isConnected(applicationContext)) {
                        ToastUtils2.showToast(this@SendTopicIntroActivity,R.string.lt_note_net_error)
                        finish()
                        return
                    }
                    if (!NetworkUtils2.isConnected(context)) {
                        ToastUtils2.showToast(context, R.string.lt_note_net_error)
                        return
                    }
                    if (UserSession.getUserId() > 0) {
                        // The analytics event fires only for logged-in users here, unlike the help
                        // tile.
                        MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "jiahaojibiji")
                        // Without the OCR flag, the tile asks for a token by posting a string
                        // event on the EventBus and shows a wait toast; the camera does not open
                        // on this tap.
                        if (UserHelper.OCR_ALLOW) {
                            val fileDir = context.filesDir
                            // The camera is handed a fixed path in app-private storage, so every
                            // capture targets the same pic.jpg file.
                            val file = File(fileDir, "pic.jpg")
                            val intent = Intent()
                            intent.putExtra("outputFilePath", file.absolutePath)
                            intent.putExtra("contentType", "general")
                            intent.putExtra("typePath", "noteFragment")//判断从哪个地方调用到ocr的动作。
                            intent.putExtra("bookName", "")
                            intent.action = "com.evdanix.note.ocr.ui.ocr.ui.camera.CameraNewActivity"
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.setPackage(packageName)
                            startActivity(intent)
                            finish()
                        } else {
                            EventBus.getDefault().post("apply_for_ocr_token")
                            ToastUtil.showToast(context,"token获取中，请稍后")
                        }
                    } else {
                        BroadcastSender().sendShowLoginDialogBroadcast(context)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })


        //关闭当前页
        RxView.clicks(getCachedView(R.id.send_close) as IconFontTextView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object :Observer<Any>{
                override fun onSubscribe(d: Disposable) {

                }
                // The close button only finishes this screen.
                override fun onNext(t: Any) {
                    finish()
                }
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })




        // An online parameter can hide the help tile; its click stream stays subscribed even when
        // the tile is hidden.
        val hasQiuZHuEntrance = OnlineParams.hasQiuZhu(getApplicationContext())
        if (!hasQiuZHuEntrance) {
            (getCachedView(R.id.lt_intro_help) as LinearLayout).visibility = View.GONE
        }

       // FlagHolder alone decides whether the daily question tile is shown or gone.
       if (FlagHolder.isEnabled()) {
            (getCachedView(R.id.lt_intro_everyprace) as LinearLayout).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.lt_intro_everyprace) as LinearLayout).visibility =View.GONE
        }

    }

    override fun getLayoutId(): Int = R.layout.lt_activity_sendtopic_intro

    override fun initData() {

    }

    /**
     * Clicks here go through RxView subscriptions; calling this throws NotImplementedError.
     */
    override fun click(view: View) {
        TODO("not implemented")
    }
}
