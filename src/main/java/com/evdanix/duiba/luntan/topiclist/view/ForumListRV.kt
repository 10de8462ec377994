/*
 * Shows a vertical topic list that pages through a ForumListPresenter and keeps its rows in step
 * with EventBus events. A host screen picks a use-where mode, through an XML attribute or one of
 * the setCallbackWith* methods, sets the query values and then calls startLoad. Pull-down resets
 * the page index and cursor ids; pull-up takes them from the last loaded row; the ITopicListView
 * getters expose them. appendTopics creates the adapter and its click handling on the first page
 * and appends rows after that. Clicks record the tapped row's position and id, which the
 * @Subscribe handlers compare against each event before patching that row; onDestroy must run to
 * dispose requests and leave the bus.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.click.OnItemChildClickListenerNoDouble
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.setIndex
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.voiceplay.PlayConfig
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import ui.window.AppVersionHelper
import common.DianTaiPreference
import ui.window.MediaPlayEvent
import io.reactivex.disposables.CompositeDisposable
import app.ui.base.ErrorToastView
import app.ui.base.LoadCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import presenter2.ForumListPresenter
import util.DensityUtil2
import utils.NetworkUtils2
import utils.ToastUtils2

/**
 * 帖子列表控件
 */
class ForumListRV : RecyclerView, LoadCallback<List<MultiItemEntity>?>,
    ITopicListView {
    /**
     * Receives the forwarded error, empty-data and toast calls. Only the setCallbackWith* methods
     * set it, so until one of them runs those forwards are dropped.
     */
    private var callback: ErrorToastView? = null
    /**
     * Created by the first first-page appendTopics call and reused afterwards. While it is null,
     * pullUpLoadMore treats the list as empty.
     */
    var topicListAdapter: TopicListAdapter? = null
    /**
     * Built in the constructor with this view as its ITopicListView; every load path (startLoad,
     * pull-down, pull-up) calls into it.
     */
    private var presenter: ForumListPresenter? = null

    /**
     * 上一次刷新列表时的sku，
     * 当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据
     * */
    var mLastTimeRefreshGroupId: Int = SkuHelper.GROUP_ID

    /**
     * Exposed through getDisposables and disposed in onDestroy. Once an RxJava CompositeDisposable
     * is disposed, anything added to it later is disposed at once.
     */
    var mDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Screen mode. The constructor sets it from the lt_use_where XML attribute, and any
     * setCallbackWith* call with a non-default useWhere overrides it. It decides the divider style
     * in startLoad, the analytics sent on item click, and whether onCancelCollectSuccess reacts.
     */
    var mUseWhere: Int = ITopicListView.defaultUseWhere

    /**
     * These query values are returned by the ITopicListView getters below. Each setCallbackWith*
     * method fills one of them, and the -1, empty-string and null starting values stay when none
     * does.
     */
    var mWillSelectedUserId = -1L
    var mLunTanHomePageSearchType: Long = -1L
    var mLunTanHomePageSearchValue: String? = null//关键字搜索用的，也用来转换出labelId、categoryId、exampleId、specialType
    var mDianTaiSearchTopicKeyWord = ""
    /**
     * Returned by getQiuZhuFixedNoFixType; only setCallbackWithFixedNoFixType replaces it.
     */
    var mFixedNoFixType = TopicApi.defaultFixedNoFixType
    var mLastMinTopicId = defaultMinTopicId//上拉加载更多需要，当前列表中最后一个帖子的id
    var mLastInsertMinMMId =
        defaultLastInsertMinId  //上拉加载更多需要，当前列表中最后一个isCut为1的item的redId
    var mLastMinCollectId =
        defaultLastMinCollectId//上拉加载更多需要，当前列表中最后一个item的收藏id

    var mPageIndex = firstPageIndex //上拉加载更多需要，页面角标
    var mClickPosition = -1//当前用户点击的帖子在列表中的位置

    //当前用户点击的帖子的id，用于确定被点击的帖子有没有更改，更改时要去尝试刷新
    var mClickPositionTopicId = -1L

    /**
     * Same position-plus-id pair as mClickPosition and mClickPositionTopicId, but only the radio
     * cover click writes it and only onDianTaiLessonedSuccess reads it; -1 means no such click
     * yet.
     */
    var mDianTaiTopicClickPosition = -1
    var mDianTaiTopicClickPositionTopicId = -1L

    /**
     * These getters compute nothing: they return the current field values to ITopicListView
     * callers.
     */
    override fun getDianTaiSearchTopicKeyWord(): String = mDianTaiSearchTopicKeyWord

    override fun getDisposables(): CompositeDisposable = mDisposables

    override fun getLastInsertMinId(): Long = mLastInsertMinMMId

    override fun getLastMinCollectId(): Long = mLastMinCollectId

    override fun getLastMinTopicId(): Long = mLastMinTopicId

    override fun getLunTanHomePageSearchType(): Long = mLunTanHomePageSearchType

    override fun getPageIndex(): Int = mPageIndex

    override fun getTopicKeyword(): String? = mLunTanHomePageSearchValue

    override fun getUseWhere(): Int = mUseWhere

    override fun getWillSelectedUserId(): Long = mWillSelectedUserId


    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        EventBus.getDefault().register(this)
        layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false)
        itemAnimator = DefaultItemAnimator()
        presenter = ForumListPresenter(this)
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.lt_forumlist_RV)
            mUseWhere = typedArray.getLayoutDimension(
                R.styleable.lt_forumlist_RV_lt_use_where,
                ITopicListView.defaultUseWhere
            )
            typedArray.recycle()
        }
    }


    /**
     * The host must call this when the view is done. It cancels the requests held in mDisposables
     * and unregisters from the default EventBus, which otherwise keeps a reference to this view
     * and keeps delivering events to it.
     */
    fun onDestroy() {
        Log.d("ForumListRV", "onDestroy")
        mDisposables.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 上拉加载更多，动态获取参数
     */
    override fun pullUpLoadMore(function: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "上拉加载")
        // With no adapter or no rows there is no last row to page from. The call then falls back
        // to a full first-page load and still reports through the same function.
        if (topicListAdapter == null || topicListAdapter?.data == null || topicListAdapter?.data?.size == 0) {
            pullDownLoadMore { function?.invoke(it) }
        } else {
            val tempList = topicListAdapter?.data
            if (!tempList.isNullOrEmpty()) {
                // Moves to the next page. The new value also makes hasMoreData false, so
                // appendTopics appends the returned rows instead of replacing them.
                mPageIndex++
            }
            if (!tempList.isNullOrEmpty()) {
                // The cursors come from the current last row. Every row is cast to TopicPublic, so
                // a row of any other type throws ClassCastException here.
                mLastMinTopicId = (tempList[tempList.size - 1] as TopicPublic).id
                // Scans from the end for the nearest row with isCut == 1. Example: rows with
                // (isCut, redId) of (1,50), (0,_), (1,70), (0,_) give 70. The result is 0 when no
                // row has isCut == 1.
                mLastInsertMinMMId = (tempList.asReversed()
                    .firstOrNull { (it as TopicPublic).isCut == 1 } as TopicPublic?)?.redId ?: 0
                mLastMinCollectId = (tempList[tempList.size - 1] as TopicPublic).collectId
            } else {
                mLastMinTopicId = defaultMinTopicId
                mLastInsertMinMMId = defaultLastInsertMinId
                mLastMinCollectId = defaultLastMinCollectId
            }
            // The fields are updated before this call, so the getters already return the next-page
            // values while the presenter's refresh runs.
            presenter?.refresh(function)
            Log.d(
                "ForumListRV",
                "上拉加载 mPageIndex = $mPageIndex , mLastMinTopicId = $mLastMinTopicId  , mLastInsertMinMMId = $mLastInsertMinMMId "
            )
        }
    }

    /**
     * 下拉刷新，动态获取参数
     */
    override fun pullDownLoadMore(function: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "下拉刷新")
        // Resets the page index to firstPageIndex (1) and all three cursors to 0 before calling
        // the presenter's loadMore. Being back on the first page makes appendTopics replace the
        // list instead of appending to it.
        mPageIndex = firstPageIndex
        mLastMinTopicId = defaultMinTopicId
        mLastInsertMinMMId =
            defaultLastInsertMinId
        mLastMinCollectId =
            defaultLastMinCollectId
        presenter?.loadMore(function)
    }

    /**
     * Same as pullDownLoadMore: a full reload from the first page.
     */
    override fun reloadData(function: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "重新加载")
        pullDownLoadMore(function)
    }

    /**
     * 判断当前使用场景是否需要消费该EventBus
     * */
    override fun isUseWhereEventEnabled(): Boolean {
        // True for the detail, default list, quick-edit and radio home page modes. In this class
        // only onCancelCollectSuccess checks it; the other handlers react in every mode.
        return mUseWhere == ITopicListView.topicDetailInUseWhere
                || mUseWhere == ITopicListView.topicListDefaultUseWhere
                || mUseWhere == ITopicListView.topicListQEditUseWhere
                || mUseWhere == ITopicListView.dianTaiHomePageUseWhere
    }


    /**
     * 清空帖子列表
     */
    override fun refreshList() {
        // Clears the adapter's list in place and redraws. The page index, the cursors and the
        // stored click positions are left as they are, and nothing happens while there is no
        // adapter.
        topicListAdapter?.let {
            it.data?.clear()
            it.notifyDataSetChanged()
        }
    }

    override fun hasMoreData(): Boolean {
        // Returns true while on the first page, not when more pages exist. appendTopics uses it to
        // tell a first or refreshed load (page 1) from a pull-up page (page 2 and higher).
        return mPageIndex == firstPageIndex
    }

    override fun getCategoryId(): Long {
        // getCategoryId, getExampleId, getLabelId and getSpecialType all parse the same
        // mLunTanHomePageSearchValue, so they return the same number. Each gives -1 when the value
        // is null or the conversion yields null.
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }


    override fun getDatas(): MutableList<TopicPublic> {
        // Casts the adapter's own list, so a caller's changes reach the adapter's data. Without an
        // adapter it returns a new empty list that is connected to nothing.
        return topicListAdapter?.data as MutableList<TopicPublic>? ?: ArrayList()
    }

    override fun getContext2(): Context = context
    override fun getExampleId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }

    override fun getLabelId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }

    override fun getSpecialType(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }

    override fun getQiuZhuFixedNoFixType() = mFixedNoFixType


    /**
     * 首次开始加载
     */
    override fun startLoad(function: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "首次开始加载")
        // Each call adds another decoration, so calling startLoad twice stacks dividers.
        // Non-divider modes get a 5dp bang_color3 gap with the true flag. The divider mode gets a
        // 0.5dp line, inset 15dp on both sides, with the false flag.
        if (mUseWhere != ITopicListView.dividerUseWhere) {
            addItemDecoration(
                RecyclerViewDividerDecoration(
                    DensityUtil2.dp2px(context, 5f),
                    context.resources.getColor(R.color.bang_color3),
                    true
                )
            )
        } else {
            val widthDecor = DensityUtil2.dp2px(context, 0.5f)
            val colorDecor = context.resources.getColor(R.color.bang_color3)
            val marginLeftDecor = DensityUtil2.dp2px(context, 15f)
            val marginRightDecor = DensityUtil2.dp2px(context, 15f)
            addItemDecoration(
                RecyclerViewDividerDecoration(
                    widthDecor,
                    colorDecor,
                    false,
                    marginLeftDecor,
                    marginRightDecor
                )
            )
        }
        // The first request goes through the presenter's startLoad, not pullDownLoadMore, so the
        // page index and cursors keep their current values, which start at 1 and 0.
        presenter?.startLoad(function)
    }


    /**
     * 列表数据发生变化时更新列表
     */
    override fun appendTopics(datas: List<MultiItemEntity>, isAppend: Boolean) {
        Log.d("ForumListRV", "帖子列表数据发生了变化")
        // Replace or append is decided from the page index alone, not from isAppend: page-1 rows
        // create or replace the list, and later pages go on the end. Example: after
        // pullDownLoadMore sets page 1 the rows replace the list; after one pullUpLoadMore the
        // page is 2 and addData appends them.
        val isFirstOrRefreshLoad = hasMoreData()
        Log.d("ForumListRV", "isFirstOrRefreshLoad = $isFirstOrRefreshLoad")
        if (isFirstOrRefreshLoad) {
            // First data ever: the adapter is built around datas, both click listeners are
            // attached once here, and then the adapter is set on this RecyclerView.
            if (topicListAdapter == null) {
                topicListAdapter =
                    TopicListAdapter(
                        this@ForumListRV,
                        datas
                    )
                topicListAdapter?.setOnItemChildClickListener(object :
                    OnItemChildClickListenerNoDouble() {

                    override fun itemChildClickListenerNoDoubleClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        i: Int
                    ) {

                        when (view.id) {
                            // Tapping a radio post's cover plays it directly instead of opening
                            // the detail page. This happens only when the network is available;
                            // otherwise a no-network toast is shown.
                            R.id.lt_item_topic_list_dianta_pic_layout -> {
                                if (NetworkUtils2.isNetworkAvailable(getContext2())) {
                                    if (topicListAdapter != null) {
                                        // The cast requires the row at i to be a TopicSpecial.
                                        val topicSpecial: TopicSpecial =
                                            topicListAdapter?.data!![i] as TopicSpecial
                                        mDianTaiTopicClickPosition = i//这里记录即将点击的电台详情在列表中的位置，回来后要用
                                        mDianTaiTopicClickPositionTopicId = topicSpecial.id
                                        // A local property delegated to DelegatesExt.preference,
                                        // with the name and default taken from DianTaiPreference.
                                        // Reading it and assigning it both go through the
                                        // delegate.
                                        var DiantaiTopicId: String by DelegatesExt.preference(
                                            this@ForumListRV.context,
                                            DianTaiPreference.getPreferenceName(), DianTaiPreference.getPreferenceDefault()
                                        )
                                        //点击的电台帖与上次记录的不同时发送MediaPlayEvent
                                        if (DiantaiTopicId != topicSpecial.id.toString()) {
                                            // Posted only when the tapped post differs from the
                                            // stored id, and before that id is updated, so tapping
                                            // the same post again sends no MediaPlayEvent.
                                            EventBus.getDefault().post(MediaPlayEvent())
                                            DiantaiTopicId = topicSpecial.id.toString()
                                        }
                                        // PlayConfig is set before VoicePlayActivity starts.
                                        // lessonId takes the post id, and courseId takes the same
                                        // completed file URL that is passed to the activity.
                                        PlayConfig.lessonId = topicSpecial.id.toString()
                                        PlayConfig.courseId = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.fileUrl)
                                        VoicePlayActivity.start2(
                                            this@ForumListRV.context,
                                            topicSpecial.listenNum,
                                            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.getTopicCoverUrl()),
                                            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.fileUrl),
                                            topicSpecial.title
                                        )
                                    }
                                } else ToastUtils2.showToast(this@ForumListRV.context, "无网络链接")
                            }
                        }
                    }
                })
                topicListAdapter?.setOnItemClickListener(object :
                    OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        i: Int
                    ) {
                        // A row tap records the row's position and id in mClickPosition and
                        // mClickPositionTopicId. Later, the @Subscribe handlers patch that row
                        // only if both still match the event.
                        topicListAdapter?.data?.get(i)?.let {
                            if (it.itemType == TopicListAdapter.TYPE_ACTIVITY
                            ) {
                                // Rows of TYPE_ACTIVITY send an extra Umeng event, prefixed with
                                // the current SkuHelper.GROUP_ID, before the common handling.
                                MobclickAgent.onEvent(context, "${SkuHelper.GROUP_ID}zhidingtie")
                            }
                            val topicPublic = topicListAdapter?.data!![i] as TopicPublic
                            mClickPosition = i
                            mClickPositionTopicId = topicPublic.id
                            // Radio posts are matched by their type name against a string
                            // resource. They pass their listen count to TopicDetailActivity
                            // through the static lessonedNumBase before it starts.
                            if (topicPublic.typeName == context.getString(R.string.lt_topic_type_diantai)) {
                                val topicSpecial = topicPublic as TopicSpecial
                                TopicDetailActivity.lessonedNumBase =
                                    topicSpecial.listenNum
                            }
                            // Per-type Umeng events are sent only in the huoDong mode. The huodong
                            // type sends two events, the diantai and zixun types one each, and
                            // other types none.
                            if (mUseWhere == ITopicListView.huoDongUseWhere) {
                                if (topicPublic.typeName == context.getString(R.string.lt_topic_type_huodong)) {
                                    MobclickAgent.onEvent(
                                        context,
                                        "${SkuHelper.GROUP_ID}huodong"
                                    )
                                    MobclickAgent.onEvent(
                                        context,
                                        "${SkuHelper.GROUP_ID}shouyehuodong"
                                    )
                                } else if (topicPublic.typeName == context.getString(R.string.lt_topic_type_diantai)) {
                                    MobclickAgent.onEvent(
                                        context,
                                        "${SkuHelper.GROUP_ID}shouyediantai"
                                    )
                                } else if (topicPublic.typeName == context.getString(R.string.lt_topic_type_zixun)) {
                                    MobclickAgent.onEvent(
                                        context,
                                        "${SkuHelper.GROUP_ID}shouyefucai"
                                    )
                                }
                            }
                            // The detail page opens for every tapped row, whatever the mode.
                            TopicDetailActivity.start(
                                context,
                                topicPublic.id,
                                topicPublic.typeName,
                                topicPublic.getTopicCoverUrl(),
                                topicPublic.activityStatus
                            )
                        }
                    }
                })
                adapter = topicListAdapter
            } else {
                // isAppend matters only when an adapter already exists and the page is 1; true
                // replaces the rows with datas.
                if (isAppend) {
                    topicListAdapter?.replaceData(datas)
                } else {
                    /*
                     *    当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据
                     * */
                    if (mLastTimeRefreshGroupId != SkuHelper.GROUP_ID) {
                        // Reached with isAppend false only when the group id has changed since the
                        // last appendTopics call; otherwise the current rows stay. Example: rows
                        // arrive under group 3, the group switches to 5, and cached rows then
                        // arrive with isAppend false, so they replace the list.
                        Log.d("ForumListRV", "当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据")
                        topicListAdapter?.replaceData(datas)
                    }
                }
            }
        } else {
            // Later pages are appended; nothing is added if no adapter exists yet.
            topicListAdapter?.addData(datas)
        }
        // Recorded after every call, whichever branch ran, so the next comparison is against the
        // group the latest delivery came under.
        mLastTimeRefreshGroupId = SkuHelper.GROUP_ID
    }


    override fun onNetError(throwable: Throwable) {
        // Tags the throwable with index -1 before forwarding. onLoadError and onEmptyData do the
        // same, while onServerError forwards it unchanged; nothing is reported while callback is
        // null.
        throwable.setIndex(-1)
        callback?.onNetError(throwable)
    }

    /**
     * 取消收藏后，从列表中移除该帖子
     * */
    @Subscribe
    fun onCancelCollectSuccess(eventBusCancelCollectSuccess: EventBusCancelCollectSuccess) {
        Log.e(
            "ForumListRV",
            "onCancelCollectSuccess 取消收藏成功 topicId = ${eventBusCancelCollectSuccess.topicId}"
        )
        // This is the only event handler that checks the use-where mode.
        if (!isUseWhereEventEnabled()) return
        // Guard shared by all the handlers: react only if a row in this list was clicked and the
        // event is for that same topic.
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusCancelCollectSuccess.topicId) {
            Log.e(
                "ForumListRV",
                "onCancelCollectSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                        " mClickPositionTopicId != eventBusCancelCollectSuccess.topicId证明根本点的不是这个帖子进的帖子详情"
            )
            return
        }
        topicListAdapter?.data?.let {
            // Before removal, the position is checked against the list size and the row's id is
            // checked again, since the list may have changed since the click. Resetting
            // mClickPosition to -1 afterwards makes a repeated event for that topic do nothing.
            if (mClickPosition < it.size && (it[mClickPosition] as TopicPublic).id == mClickPositionTopicId) {
                (it[mClickPosition] as TopicPublic).let { tp -> tp.replyNum++ }
                topicListAdapter?.remove(mClickPosition)
                mClickPosition = -1
            }
        }
        // An emptied list is reported to the callback as empty data.
        if (topicListAdapter?.data == null || topicListAdapter?.data?.size == 0) {
            callback?.onEmptyData(Throwable("data is null"))
        }
    }

    /**
     * 电台帖的语音被收听后，刷新收听数
     */
    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess) {
        Log.e(
            "ForumListRV",
            "onDianTaiLessonedSuccess 当电台帖的语音被收听后会发eventbus 即将刷新ui mClickPosition = $mDianTaiTopicClickPosition useWhere = $mUseWhere"
        )
        // Uses the radio click pair rather than mClickPosition, so only a cover tap, not a row
        // tap, makes this handler react.
        if (mDianTaiTopicClickPosition < 0 || mDianTaiTopicClickPositionTopicId != eventBusDianTaiLessonedSuccess.topicId) {
            Log.e(
                "ForumListRV",
                "onDianTaiLessonedSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                        " mClickPositionTopicId != onDianTaiLessonedSuccess.topicId证明根本点的不是这个帖子进的帖子详情"
            )
            return
        }
        topicListAdapter?.data?.let {
            // The count only grows: a larger event value is taken, otherwise the count goes up by
            // one. Example: listenNum 10 with an event value of 15 gives 15; with 8 it gives 11.
            // The row must be a TopicSpecial.
            it[mDianTaiTopicClickPosition].apply {
                (this as TopicSpecial).listenNum =
                    if (eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum > this.listenNum) eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum else this.listenNum + 1
                // findViewHolderForAdapterPosition returns null for a row with no attached holder.
                // Only a visible row's text is updated here, but the model field changes either
                // way.
                val viewHolder = findViewHolderForAdapterPosition(mDianTaiTopicClickPosition)
                if (viewHolder is BaseViewHolder) {
                    viewHolder
                        .getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)
                        ?.text = AppVersionHelper().formatCount(this.listenNum)

                }
            }
        }
    }


    /**
     * 参加活动后，刷新活动的参与状态和参与人数
     * */
    @Subscribe
    fun onJoinHuoDongSuccess(eventBusJoinHuoDongSuccess: EventBusJoinHuoDongSuccess) {
        Log.e(
            "ForumListRV",
            "onJoinHuoDongSuccess 收到参与活动后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere"
        )
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId) {
            Log.e(
                "ForumListRV",
                "onJoinHuoDongSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                        " mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId证明根本点的不是这个帖子进的帖子详情"
            )
            return
        }
        topicListAdapter?.data?.let {
            // Marks the activity row as joined and raises actNum by the same rule: the event value
            // if larger, else plus one. Example: actNum 4 with an event value of 9 gives 9; with 2
            // it gives 5.
            it[mClickPosition].apply {
                (this as TopicSpecial).isJoin = TopicSpecial.HUO_DONG_JOIN_STATE_ALREADY_JOIN
                this.actNum =
                    if (eventBusJoinHuoDongSuccess.newHuoDongJoinNum > this.actNum) eventBusJoinHuoDongSuccess.newHuoDongJoinNum else this.actNum + 1
                val viewHolder = findViewHolderForAdapterPosition(mClickPosition)
                if (viewHolder is BaseViewHolder) {
                    viewHolder
                        .getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)
                        ?.text = AppVersionHelper().formatCount(this.actNum)
                }
            }
        }
    }

    /**
     * 在列表中回复后，你的帖子回复数应该累加
     * */
    @Subscribe
    fun onReplySuccess(eventBusReplySuccess: EventBusReplySuccess) {
        Log.e(
            "ForumListRV",
            "onReplySuccess 收到回复成功的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere"
        )
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusReplySuccess.topicId) {
            Log.e(
                "ForumListRV",
                "onReplySuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                        " mClickPositionTopicId != eventBusReplySuccess.topicId证明根本点的不是这个帖子进的帖子详情"
            )
            return
        }
        topicListAdapter?.data?.let {
            // The reply count always goes up by exactly one; no count is read from the event.
            it[mClickPosition].apply {
                (this as TopicPublic).let { tp -> tp.replyNum = tp.replyNum + 1 }
                val viewHolder = findViewHolderForAdapterPosition(mClickPosition)
                if (viewHolder is BaseViewHolder) {
                    viewHolder
                        .getView<TextView>(R.id.lt_item_topic_list_common_num_tv)
                        ?.text =
                        AppVersionHelper().formatCount(this.replyNum)
                }
            }
        }
    }

    /**
     * 进入帖子详情后，刷新帖子的阅读数
     * */
    @Subscribe
    fun onViewSuccess(eventBusViewSuccess: EventBusViewSuccess) {
        Log.e(
            "ForumListRV",
            "onViewSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere"
        )
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusViewSuccess.topicId) {
            Log.e(
                "ForumListRV",
                "onViewSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                        " mClickPositionTopicId != eventBusViewSuccess.topicId证明根本点的不是这个帖子进的帖子详情"
            )
            return
        }
        topicListAdapter?.data?.let {
            it[mClickPosition].apply {
                // The view count follows the same larger-or-plus-one rule as the other handlers.
                this as TopicPublic
                this.viewNum = if (eventBusViewSuccess.newViewNum > this.viewNum) {
                    eventBusViewSuccess.newViewNum
                } else {
                    this.viewNum + 1
                }
                // This handler looks up the holder by layout position, while the others use
                // adapter position.
                val viewHolder = findViewHolderForLayoutPosition(mClickPosition)
                if (viewHolder is BaseViewHolder) {
                    viewHolder
                        .getView<TextView>(R.id.lt_item_topic_list_read_num_tv)
                        ?.text =
                        AppVersionHelper().formatCount(this.viewNum)
                }
            }
        }

    }


    /**
     * 列表中点完赞后，帖子点赞过的标志变成已点赞，而且点赞数应该累加
     * */
    @Subscribe
    fun onZanSuccess(eventBusZanSuccess: EventBusZanSuccess) {
        Log.e("ForumListRV", "onZanSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusZanSuccess.topicId) {
            Log.e(
                "ForumListRV",
                "onZanSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                        " mClickPositionTopicId != eventBusZanSuccess.topicId证明根本点的不是这个帖子进的帖子详情"
            )
            return
        }
        topicListAdapter?.data?.let {
            it[mClickPosition].apply {
                this as TopicPublic
                // Sets the liked flag and the count, then recolors both the count text and the
                // icon text with bang_color5.
                praise = TopicPublic.ALREADY_PRAISE
                this.upNum = if (eventBusZanSuccess.newUpNum > this.upNum) {
                    eventBusZanSuccess.newUpNum
                } else {
                    this.upNum + 1
                }
                val viewHolder = findViewHolderForAdapterPosition(mClickPosition)
                if (viewHolder is BaseViewHolder) {
                    with(viewHolder) {
                        getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)?.apply {
                            text = AppVersionHelper().formatCount(upNum)
                            setTextColor(this@ForumListRV.context?.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                        }
                        getView<TextView>(R.id.lt_item_topic_list_zan_ictv)?.setTextColor(
                            this@ForumListRV.context?.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8
                        )
                    }
                }
            }
        }

    }


    override fun onServerError(throwable: Throwable) {
        callback?.onServerError(throwable)
    }

    /**
     * Each setCallbackWith* method stores the callback and replaces mUseWhere only when given a
     * non-default mode, so passing the default keeps the XML value. This one also sets the user id
     * returned by getWillSelectedUserId.
     */
    fun setCallbackWithWillSelectedUserId(
        callback: ErrorToastView?, useWhere: Int,
        willSelectedUserId: Long
    ) {
        this.callback = callback
        if (useWhere != ITopicListView.defaultUseWhere) {
            mUseWhere = useWhere
        }
        mWillSelectedUserId = willSelectedUserId
    }

    override fun showToast(toastString: String) {
        callback?.showToast(toastString)
    }

    /**
     * Also sets the keyword returned by getDianTaiSearchTopicKeyWord.
     */
    fun setCallbackWithTopicKeyWord(
        callback: ErrorToastView?, useWhere: Int,
        topicKeyWord: String
    ) {
        this.callback = callback
        if (useWhere != ITopicListView.defaultUseWhere) {
            mUseWhere = useWhere
        }
        mDianTaiSearchTopicKeyWord = topicKeyWord
    }

    override fun onLoadError(throwable: Throwable) {
        throwable.setIndex(-1)
        callback?.onLoadError(throwable)
    }

    /**
     * Also sets the value returned by getQiuZhuFixedNoFixType.
     */
    fun setCallbackWithFixedNoFixType(
        callback: ErrorToastView?,
        useWhere: Int,
        fixedNoFixType: Int
    ) {
        this.callback = callback
        if (useWhere != ITopicListView.defaultUseWhere) {
            mUseWhere = useWhere
        }
        mFixedNoFixType = fixedNoFixType
    }

    override fun onEmptyData(throwable: Throwable) {
        throwable.setIndex(-1)
        callback?.onEmptyData(throwable)
    }

    /**
     * Both parameters have defaults, so a bare call sets callback to null and leaves mUseWhere
     * unchanged.
     */
    fun setCallbackWithUseWhere(
        callback: ErrorToastView? = null,
        useWhere: Int = ITopicListView.defaultUseWhere
    ) {
        this.callback = callback
        if (useWhere != ITopicListView.defaultUseWhere) {
            mUseWhere = useWhere
        }
    }

    /**
     * Also sets the search type and the shared search value behind getTopicKeyword and the four id
     * getters.
     */
    fun setCallbackWithLunTanHomePageSearch(
        callback: ErrorToastView?,
        useWhere: Int,
        lunTanHomePageSearchType: Long,
        lunTanHomePageSearchValue: String?
    ) {
        this.callback = callback
        if (useWhere != ITopicListView.defaultUseWhere) {
            mUseWhere = useWhere
        }
        mLunTanHomePageSearchType = lunTanHomePageSearchType
        mLunTanHomePageSearchValue = lunTanHomePageSearchValue
    }

    /**
     * 按关键字搜索帖子
     */
    fun setCallbackWithSearchKeyWord(
        callback: ErrorToastView?,
        useWhere: Int,
        keyWord: String?
    ) {
        // Keyword search is the home page search with LabelLunTanHomeSearch.TYPE_KEY_WORD as its
        // type.
        setCallbackWithLunTanHomePageSearch(callback, useWhere, LabelLunTanHomeSearch.TYPE_KEY_WORD, keyWord)
    }


    companion object {
        /**
         * Page numbering starts at 1 and every cursor starts at 0; pullDownLoadMore restores these
         * values.
         */
        private var firstPageIndex = 1
        private val defaultMinTopicId: Long = 0
        private val defaultLastInsertMinId: Long = 0
        private val defaultLastMinCollectId: Long = 0
        /**
         * Both accessors return firstPageIndex to code outside this class.
         */
        fun getFirstPageIndex() = firstPageIndex
        val FIRST_PAGE_INDEX get() = firstPageIndex
    }
}
