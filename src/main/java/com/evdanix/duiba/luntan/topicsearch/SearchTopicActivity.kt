/*
 * Shows a keyword box with a list of past searches. A search starts from the keyboard's search
 * key, the search icon, or a tap on a past record. Each one trims the keyword and opens
 * FiltrateSearchResultActivity with the incoming useWhere, then finishes. History lives in
 * SharedPreferences as one comma-joined string behind a delegated property. The init block splits
 * it into searchRecords, the adapter shows and deletes from that same list, and onDestroy prepends
 * the box's text and writes the list back.
 */
package com.evdanix.duiba.luntan.topicsearch

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import click.ClickHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import ui.window.WindowUtils as KeyboardUtil
import utils.ToastUtils2
import java.util.concurrent.TimeUnit

/**
 *
 * @description :帖子搜索页面==>与[FiltrateSearchResultActivity]存在跳转关系
 */
class SearchTopicActivity : BaseActivity() {

    /** 列表用途 */
    private var useWhere: Int = TopicListView.CODE_MINUS_16

    /** 是否从新帮页面进入 */
    private var isNewBang: Boolean = false

    /**
     * 搜索历史记录
     */
    var searchRecords: MutableList<String> = ArrayList()
        /**
         * Only the init block replaces this list. After adapter.remove, the emptiness check reads
         * searchRecords, so the adapter data and this list are handled as one.
         */
        private set

    /** 搜索历史记录（SharedPreferences） */
    var mShareKeySearchKeyWordRecord: String by DelegatesExt.preference(
      ApplicationHelper.mAppContext,
      SHARE_KEY_RECORD_KEY,
      ""
    )

    companion object {
        private const val USE_WHERE_KEY = "useWhere"
        private const val IS_NEW_BANG_KEY = "isNewBang"
        // SharedPreferences key under which the joined history string is stored.
        private const val SHARE_KEY_RECORD_KEY = "shareKeySearchKeyWordRecord"
        /** 分割符  */
        private const val RECORD_SEPARATOR = ","
        // Trimming to this size happens only when a non-blank keyword is being added in onDestroy.
        private const val MAX_RECORD_SIZE = 5//最多记录搜索历史记录最多 5 条

        /**
         * 传参 key
         */
        fun getUseWhereKey() = USE_WHERE_KEY
        fun getIsNewBangKey() = IS_NEW_BANG_KEY

        /**
         * 常规启动调用方法
         */
        fun start(activity: Activity, useWhere: Int) {
            // The isNewBang extra is not put here, so it reads as false and doSearch uses
            // TYPE_KEY_WORD.
            activity.startActivity(Intent(activity, SearchTopicActivity::class.java)
              .putExtra(getUseWhereKey(), useWhere))
        }

        /**
         * 启动调用方法-用于新帮页面的跳转
         */
        fun startNewBang(activity: Activity, useWhere: Int, isNewBang: Boolean) {
            activity.startActivity(Intent(activity, SearchTopicActivity::class.java)
              .putExtra(getUseWhereKey(), useWhere)
              .putExtra(getIsNewBangKey(), isNewBang))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_search_topic
    }

    override fun initView() {
        (getCachedView(R.id.lt_sq_fragment_forum_search_view_et) as EditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击软键盘上的 搜索 按钮时触发
                val searchKeyword = (getCachedView(R.id.lt_sq_fragment_forum_search_view_et) as EditText).text.toString()
                //  执行搜索,跳转列表页
                doSearch(searchKeyword)
                // Returning true consumes the search action; other actions return false and keep
                // their default handling.
                true
            } else
                false
        }
    }

    /**
     * The keyboard opens 500 ms later on the main thread, and any error goes to ErrorLogger.
     */
    override fun initData() {
        // 显示软键盘
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe({ KeyboardUtil.showKeyboard(getCachedView(R.id.lt_sq_fragment_forum_search_view_et) as EditText) }, ErrorLogger)

        // 获取 Intent 的extra:识别从哪个页面跳转过来
        useWhere = intent.getIntExtra(USE_WHERE_KEY, TopicListView.CODE_MINUS_16)
        // 获取 Intent 的extra:是否从新帮页面跳转过来
        isNewBang = intent.getBooleanExtra(IS_NEW_BANG_KEY, false)
        // 关闭
        (getCachedView(R.id.lt_activity_search_topic_itv) as IconFontTextView).setOnClickListener { finish() }
        //显示/隐藏搜索历史
        if (searchRecords.size > 0) {
            (getCachedView(R.id.lt_activity_search_topic_record_tv) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.lt_activity_search_topic_record_tv) as TextView).visibility = View.GONE
        }
        // The adapter receives searchRecords itself, already filled by the init block during
        // construction.
        val searchRecordAdapter = SearchRecordAdapter(searchRecords)
        (getCachedView(R.id.lt_activity_search_topic_record_rv) as RecyclerView).adapter = searchRecordAdapter
        (getCachedView(R.id.lt_activity_search_topic_record_rv) as RecyclerView).layoutManager =
          LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false)
        (getCachedView(R.id.lt_activity_search_topic_record_rv) as RecyclerView).itemAnimator = DefaultItemAnimator()
        searchRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.lt_item_search_record_delete_itv -> {
                    adapter.remove(position)
                    // Only the header is hidden when the last record is deleted; the empty
                    // RecyclerView stays.
                    if (searchRecords.size == 0) {
                        (getCachedView(R.id.lt_activity_search_topic_record_tv) as TextView).visibility = View.GONE
                    }
                }
            }
        }
        // The stored record is passed as is; doSearch trims it again.
        searchRecordAdapter.setOnItemClickListener { adapter, _, position ->
            val keyWord: String = adapter.data[position] as String
            Log.d("SearchTopicActivity", "OnItemClick keyWord = $keyWord")//执行搜索,跳转列表页
            doSearch(keyWord)
        }
        // click() below handles this view by comparing it with the cached search-icon view.
        ClickHelper.bindClick(getCachedView(R.id.lt_sq_fragment_forum_search_view_sbt_itv) as IconFontTextView, this)
    }

    override fun onDestroy() {
        //保存搜索历史
        val searchKeyword = (getCachedView(R.id.lt_sq_fragment_forum_search_view_et) as EditText).text.toString()//去除头尾空格
        // Reads the box even when no search ran, so text typed before closing is also recorded.
        // After doSearch, the searched keyword is still in the box and gets saved.
        val searchKeywordTrim = searchKeyword.trim()
        //去除空字符串
        if (!TextUtils.isEmpty(searchKeywordTrim)) {//达到上限时删除最后一个，再添加数据到头部
            // Drops the oldest records at the tail until there is room before prepending. Example: [a,b,c,d,e] plus "x"
            // gives [x,a,b,c,d]. Duplicates are not removed.
            while (searchRecords.size >= MAX_RECORD_SIZE) {
                searchRecords.removeAt(searchRecords.size - 1)
            }
            searchRecords.add(0, searchKeywordTrim)
        }
        // Joins with the separator and no trailing comma, e.g. [x,a,b] becomes "x,a,b". A keyword
        // that contains a comma comes back as separate records on the next load.
        val sbSearchKeyWordRecord = StringBuilder()
        for ((index, record) in searchRecords.withIndex()) {
            sbSearchKeyWordRecord.append(record)
            if (index != searchRecords.size - 1) {
                sbSearchKeyWordRecord.append(RECORD_SEPARATOR)
            }
        }
        // Assigning the delegated property writes the string to SharedPreferences.
        mShareKeySearchKeyWordRecord = sbSearchKeyWordRecord.toString()
        // Called after saving, while the cached EditText can still be read.
        super.onDestroy()
    }

    override fun click(view: View) {
        if (view == getCachedView(R.id.lt_sq_fragment_forum_search_view_sbt_itv)) {//执行搜索,跳转列表页
            val searchKeyword = (getCachedView(R.id.lt_sq_fragment_forum_search_view_et) as EditText).text.toString()
            doSearch(searchKeyword)
        }
    }

    /**
     * 点击后进入列表页，搜索帖子
     * 根据是否新帮页面使用不同的搜索类型
     */
    private fun doSearch(keyWord: String?) {
        // A null keyword becomes "", which then fails the emptiness check.
        var searchKeyWord = keyWord ?: ""
        searchKeyWord = searchKeyWord.trim()//执行搜索,跳转列表页
        // On an empty or blank keyword the page shows a toast and stays open.
        if (TextUtils.isEmpty(searchKeyWord)) {//判空
            ToastUtils2.show(applicationContext, getString(R.string.lt_search_content_cant_empty))
        } else {
            // The two branches differ only in the search type. In both, the trimmed keyword is
            // passed twice as the last two arguments.
            if (isNewBang) {
                FiltrateSearchResultActivity.launchWithSearchValue(
                  this@SearchTopicActivity,
                  useWhere,
                  LabelLunTanHomeSearch.TYPE_KEY_WORD_NEW_BANG,
                  searchKeyWord,
                  searchKeyWord
                )
            } else {
                FiltrateSearchResultActivity.launchWithSearchValue(
                    this@SearchTopicActivity,
                    useWhere,
                    LabelLunTanHomeSearch.TYPE_KEY_WORD,
                    searchKeyWord,
                    searchKeyWord
                )
            }
            // Finishing leads to onDestroy, which saves the keyword still in the box.
            finish()
        }
    }

    /**
     * Logs the failed delayed keyboard call through xlog with its stack trace.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            com.tencent.mars.xlog.Log.e("SearchTopicActivity", "onCreate KeyboardUtil.showInput delay fail  e = " + Log.getStackTraceString(e))
        }
    }

    /**
     * findViewById 缓存
     */
    private var viewCache26: HashMap<Int, View?>? = null

    /**
     * The map is created on first use. A null from findViewById is stored but reads back as null,
     * so that lookup repeats on each call.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache26 == null) {
            viewCache26 = HashMap()
        }
        var view = viewCache26!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache26!![id] = view
        }
        return view
    }

    /**
     * Property initializers and init blocks run in declaration order, so searchRecords and the
     * preference delegate above already exist when this block runs at construction.
     */
    init {
        //从 SharedPreferences 读取搜索关键词
        if (!TextUtils.isEmpty(mShareKeySearchKeyWordRecord)) {
            searchRecords = mShareKeySearchKeyWordRecord.split(RECORD_SEPARATOR).toMutableList()
        }
    }
}
