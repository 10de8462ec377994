/*
 * Shows a set of practice pages in a horizontal ViewPager2 with a row of indicator dots, plus a
 * title and a time taken from an answer, all filled in by a PracticePresenter through its
 * ViewCallback methods. Each constructor inflates the layout, asks the presenter for data, looks
 * up the child views, attaches the pager and dot adapters, and then wires the listeners. Results
 * arrive as showPracticeData, which fills both adapters, and showAnswers, which stores the answer
 * that the title and the watch-answer label open. Refresh and finish events go out only to the
 * listener given to setRefreshCallback.
 */
package com.evdanix.duiba.luntan.practice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.tool_core.base.ViewClickListener
import com.evdanix.tool_core.helper.ViewClickHelper
import app.forum.practice.DotIndicatorAdapter
import app.forum.practice.PracticePagerAdapter
import app.forum.practice.PracticeStateListener
import practicepresenter.PracticePresenter
import util.TimeFormatter

class PracticeView : FrameLayout, PracticePresenter.ViewCallback {
    private var titleLayout: ConstraintLayout? = null
    private var titleView: TextView? = null
    private var timeView: TextView? = null
    private var watchAnswerView: TextView? = null
    private var answerPager: ViewPager2? = null
    private var pagerAdapter: PracticePagerAdapter? = null
    private var iconRecycler: RecyclerView? = null
    private var iconAdapter: DotIndicatorAdapter? = null
    private var refreshCallback: PracticeStateListener? = null
    /**
     * Null until showAnswers runs; both click handlers return early while it is null, so clicks
     * before the answer arrives do nothing.
     */
    private var answersBean: AnswersBean? = null
    /**
     * Owned copy of the dot flags; showPracticeData clears and refills it, so the dot adapter is
     * always handed this same list instance.
     */
    private val iconList: MutableList<Boolean> = ArrayList()

    constructor(context: Context) : super(context) {
        FrameLayout.inflate(context, R.layout.lt_view_practice, this)
        loadData()
        // bindViews must come before setupPager, which sets adapters on the views it finds, and
        // setupPager must come before bindListeners, which sets the click listener on the pager
        // adapter that setupPager creates.
        bindViews()
        setupPager()
        bindListeners()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.lt_view_practice, this)
        loadData()
        bindViews()
        setupPager()
        bindListeners()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(context, R.layout.lt_view_practice, this)
        loadData()
        bindViews()
        setupPager()
        bindListeners()
    }

    /**
     * 数据接口调用器
     */
    private val presenter = PracticePresenter(this)

    /**
     * 绑定视图
     */
    private fun bindViews() {
        titleLayout = findViewById(R.id.p_top)
        titleView = findViewById(R.id.p_txt_title)
        timeView = findViewById(R.id.p_txt_time)
        watchAnswerView = findViewById(R.id.p_txt_watchanswer)
        answerPager = findViewById(R.id.p_viewpage_list)
        iconRecycler = findViewById(R.id.p_rcy_iconlist)
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        requestPractice()
    }

    /**
     * 绑定监听器
     */
    private fun bindListeners() {
        pagerAdapter?.setClickListener(object : PracticePagerAdapter.OnPracticeClickListener {
            override fun onClick() {
                refreshCallback?.onFinished()
            }
        })

        // Both the title area and the watch-answer label open the topic detail screen for the
        // stored answer's id.
        ViewClickHelper.setOnClickListener(titleLayout, object : ViewClickListener {
            override fun onClick(v: View) {
                if(answersBean == null) return

                TopicDetailActivity.start(context, answersBean!!.id.toLong())
            }
        })

        ViewClickHelper.setOnClickListener(watchAnswerView, object :ViewClickListener{
            override fun onClick(v: View) {
                if(answersBean == null) return

                TopicDetailActivity.start(context, answersBean!!.id.toLong())
            }
        })

        answerPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // position is the page whose left edge is showing, so dragging from page 2 to 3 keeps
            // dot 2 selected until page 3 settles, while dragging back from 3 to 2 selects dot 2
            // as soon as the drag starts.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                iconAdapter?.selectPosition(position)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    /**
     * 绑定回答信息
     */
    private fun bindAnswerInfo() {
        titleView?.text = answersBean?.title
        // The time comes from the first reply; without any reply the time is left empty.
        val firstReply = answersBean?.replys?.firstOrNull()
        timeView?.text = if (firstReply != null) TimeFormatter.convert2RelativeTime(firstReply.replyTime) else ""
    }

    /**
     * 设置分页视图
     */
    private fun setupPager() {
        pagerAdapter = PracticePagerAdapter(context)
        answerPager?.adapter = pagerAdapter
        answerPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        val compositePageTransformer = CompositePageTransformer()
        answerPager?.setPageTransformer(compositePageTransformer)
        // Keeps one page on each side of the current one built, so the next page is ready before
        // it scrolls in.
        answerPager?.offscreenPageLimit = 1
        answerPager?.currentItem = 0


        iconAdapter = DotIndicatorAdapter(context)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        iconRecycler?.layoutManager = layoutManager
        iconRecycler?.adapter = iconAdapter
    }

    override fun showPracticeData(dataBean: List<PracticeDataBean>, iconList: MutableList<Boolean>) {
        pagerAdapter?.setItems(dataBean)
        this.iconList.clear()
        this.iconList.addAll(iconList)
        iconAdapter?.setItems(this.iconList)
        // refresh is called only after both adapters hold the new pages and flags.
        presenter?.refresh()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Nothing is reported until setRefreshCallback has been called.
        refreshCallback?.onToggled(refreshing)
    }

    override fun showAnswers(answersBean: AnswersBean) {
        this.answersBean = answersBean
        bindAnswerInfo()
    }

    /**
     * 获取题目信息
     */
    fun requestPractice() {
        // attach runs again on every call, not only the first; the constructor's own call makes
        // the first request.
        presenter?.attach()
        presenter?.requestData()
    }

    /**
     * 设置回调接口
     */
    fun setRefreshCallback(callback: PracticeStateListener) {
        refreshCallback = callback
    }
}
