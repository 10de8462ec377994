/*
 * Lets the user pick a category for a composed post and then submits the post. initData reads the
 * text, title, picture list and optional audio from the intent extras, creates a ReplySendTask
 * with this activity, and asks it for the categories. showTopicCates fills the list through
 * EvriRelAdapter. A throttled tap on the push view checks the network, the login state and the
 * isSending flag, then sends the post with the adapter's selected id. The view callbacks clear
 * isSending. The no-argument showEmpty also schedules a refresh event, deletes the cached picture
 * and audio folders and closes the screen.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import forum.view.TopicCatesView
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import app.support.BroadcastSender
import cache.CacheUtils as FileCache
import session.UserSession
import utils.NetworkUtils2
import utils.ToastUtils2
import reply.ReplySendTask
import com.jakewharton.rxbinding2.view.RxView
import evrirel.EvriRelAdapter
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 社区帖子分类选择
 */
@SuppressLint("CheckResult")
class TopicTypeChooseActivity : BaseActivity(), TopicCatesView {
    override fun click(view: View) {
    }

    /**
     * Built only in showTopicCates, and only when the list is not empty. Its selectId is read as
     * the category on each push tap.
     */
    var adapter: EvriRelAdapter? = null
        private set
    private var cates: List<TopicCates> = ArrayList()
    /**
     * A value of 0 means no category is chosen, and the push handler will not send in that case.
     */
    var selectedType: Int? = 0//发帖分类
    var content: String? = null     //回复内容
        private set
    var topicTitle: String? = null     //帖子标题
        private set
    var files: ArrayList<File> = ArrayList()   //照片(不包括语音条)
        private set
    var picList: SelectPic? = null    //照片list(不包括语音条)
        private set
    var audioLength: Long = 0   //语音条时长
        private set
    var audio: String? = null   //语音条path
        private set
    /**
     * Blocks a second send while one is in flight. It is set just before sendTopic and cleared by
     * showTopicCates, showError, hideLoading and showEmpty.
     */
    var isSending = false
        private set
    var replySendTask: ReplySendTask? = null
        private set

    @SuppressLint("CheckResult")
    override fun initData() {
        this.content = intent.getStringExtra("content")
        this.topicTitle = intent.getStringExtra("title")
        this.picList = intent.extras?.getSerializable("picList") as SelectPic?
        this.audioLength = intent.getLongExtra("audioLenght", 0)
        this.audio = intent.getStringExtra("audio")
        replySendTask = ReplySendTask(this, this)

        replySendTask?.loadCategories()
        // throttleFirst ignores taps for 1000 ms after an accepted one, so a double tap reaches
        // onNext only once.
        RxView.clicks(findViewById<TextView>(R.id.lt_sendtopic_push_view)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            object : Observer<Any> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    if (!NetworkUtils2.isConnected(this@TopicTypeChooseActivity.applicationContext)) {
                        ToastUtils2.show(getAppContext(), R.string.net_error)
                        return
                    } else {

                        // A user id above 0 counts as logged in. Otherwise a login broadcast is
                        // sent and nothing is posted.
                        if (UserSession.getUserId() > 0L) {
                            //帖子发送
                            if (isSending) {
                                ToastUtils2.show(this@TopicTypeChooseActivity.applicationContext, R.string.lt_topicsending)
                                return
                            } else {
                                selectedType = adapter?.selectId
                                if (selectedType != 0) {

                                    // files is rebuilt from picList on each send, so a retried tap
                                    // does not add pictures twice. For example, two paths in
                                    // picList.list give exactly two File entries.
                                    files.clear()
                                    if (picList != null) {
                                        for (i in 0 until picList?.list!!.size) {
                                            files.add(File(picList?.list!![i]))
                                        }
                                    }
                                    // Set before the call, so a tap that arrives during the upload
                                    // hits the isSending branch above.
                                    isSending = true
                                    // When an audio path is present it is wrapped in a File;
                                    // otherwise null is passed. audioLength is passed in both
                                    // cases, and is 0 when the extra was absent.
                                    if (audio != null) {
                                        replySendTask?.sendTopic(selectedType!!, topicTitle!!, content!!, audioLength,
                                                files, File(audio), 0)
                                    } else {
                                        replySendTask?.sendTopic(selectedType!!, topicTitle!!, content!!, audioLength,
                                                files, null, 0)

                                    }
                                } else {
                                    ToastUtils2.show(this@TopicTypeChooseActivity.applicationContext, R.string.lt_topip_nochoose)
                                }
                            }
                        } else {
                            BroadcastSender().sendOpenLoginBroadcast(this@TopicTypeChooseActivity.applicationContext)
                            ToastUtils2.show(this@TopicTypeChooseActivity.applicationContext, R.string.lt_substitute_nologin)
                        }
                    }
                }

                override fun onError(@NonNull e: Throwable) {
                }

            }
        )
    }

    override fun showTopicCates(cates: List<TopicCates>) {
        // Both push views are shown first and hidden again below if the list turns out to be
        // empty.
        findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.VISIBLE
        isSending = false
        this.cates = cates
        var recyclerViewList = LinearLayoutManager(this)
        recyclerViewList.orientation = LinearLayoutManager.VERTICAL
        var recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.lt_RecyclerView_choosetype)
        recyclerView.layoutManager = recyclerViewList

        // Every isSelect is reset to false, and cateId counts the categories whose type is 0. For
        // example, types [0, 0, 1] give 2, which is passed to EvriRelAdapter.
        var cateId = 0
        for (i in 0 until this.cates.size) {
            this.cates[i].isSelect = false
            if (this.cates[i].type == 0) {
                cateId++
            }
        }
        //关闭dialog
        if (this.cates.size > 0) {
            dismissAllDialogs()
            adapter = EvriRelAdapter(this.cates, cateId)
            recyclerView.adapter = adapter
        } else {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.GONE
            findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.GONE
        }
    }


    /**
     * 网络崩溃
     */
    override fun showError() {
        isSending = false
    }

    /**
     * 分类加载失败，点击重新加载
     */
    override fun hideLoading() {
        // Both push views are hidden, and the retry action in the load-failure view asks
        // ReplySendTask for the categories again.
        isSending = false
        findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.GONE
        findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.GONE
        showEmpty(BaseSubstituteEnum.loadingFail) {
            replySendTask?.loadCategories()
        }
    }

    /**
     * Loading uses the empty-state view, while onHideLoading only dismisses the alert dialog.
     */
    override fun onShowLoading() {
        this.showEmpty(BaseSubstituteEnum.loading)
    }

    override fun getLayoutId(): Int = R.layout.lt_actvity_choose

    override fun onHideLoading() {
        dismissAlertDialog()
    }

    override fun initView() {
        //返回
        RxView.clicks(findViewById<IconFontTextView>(R.id.lt_sendtopic_back_view)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            object : Observer<Any> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    finish()
                }

                override fun onError(@NonNull e: Throwable) {
                }

            }
        )
    }

    override fun showEmpty() {
        // The refresh event is posted through the push view 100 ms later. Then the temporary files
        // are deleted and the screen closes.
        findViewById<TextView>(R.id.lt_sendtopic_push_view).postDelayed(SendNotifyTask, 100)
        isSending = false
        deleteTempFiles()
        finish()
    }

    /**
     * 删除临时缓存
     */
    fun deleteTempFiles() {
        // Deletes the sendtopic_pic and sendicAudio cache folders. In this class it is called only
        // from showEmpty.
        FileCache.delete(FileCache.getDir(getAppContext(), "sendtopic_pic"))
        FileCache.delete(FileCache.getDir(getAppContext(), "sendicAudio"))
    }
}
