/*
 * Shows the signed-in user's replies as a paged list. It asks a ReplyPresenter for pages and gets
 * them back through the ReplyView callbacks. Each request carries a type code (initial, refresh or
 * load-more) plus the lastId cursor, and onResult routes the returned page by that same code. The
 * first non-empty page builds the adapter, later refreshes replace its data, and load-more appends
 * to it. Single and clear-all deletes also go through the presenter, and the Rx subscriptions it
 * reports are disposed when the view is destroyed.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.reply.adapter.ReplyMeAdapter
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_my_reply.*
import presenter.ReplyPresenter
import dialog.DialogUtils
import config.AppInfo
import session.UserSession
import util.DensityUtil2
import utils.NetworkUtils2
import utils.ToastUtils2

class MyReplyFragment : BaseFragment(), ReplyView, ReplyMeAdapter.RemoveClickListener {
    /**
     * Paging cursor holding the id of the last reply already shown, so the next request starts
     * after it; reset to initialId to start again from the first page.
     */
    var lastId = initialId
    val replyPresenterImpl by lazy { ReplyPresenter(nonNullActivity, this) }
    private var adapter: ReplyMeAdapter? = null
    private var disposable = CompositeDisposable()
    /**
     * True while a clear-all request is in flight; it blocks a second clear and is reset by
     * onClearComplete or onDeleteAllSuccess.
     */
    var clearing = false
    /**
     * Maps the list position at delete time to the reply id, because onDeleteSuccess only gets the
     * position back.
     */
    private val pendingDeletes = mutableMapOf<Int, Long>()
    override fun initData() {
        initRefreshListener()
    }

    /**
     * 下拉刷新重新加载第一页，上拉加载从最后一条之后继续
     */
    private fun initRefreshListener() {
        fragment_mine_reply_refresh_layout?.setOnRefreshListener {
            reloadFirstPage()
        }
        fragment_mine_reply_refresh_layout?.setOnLoadMoreListener {
            adapter?.let { mAdapter ->
                val data = mAdapter.data
                if (data.isEmpty()) {
                    lastId = initialId
                } else {
                    // The cursor comes from the last loaded row, e.g. rows with ids 50, 42, 31
                    // give lastId 31. With no adapter yet, lastId keeps its current value.
                    lastId = (data[data.size - 1] as TopicGeneralRelyMe).id
                }
            }
            loadData(typeLoadMore)
        }
    }

    override fun business() {
        // When offline, show the no-network placeholder, whose retry action runs this method
        // again.
        if (!NetworkUtils2.isConnected(context)) {
            showEmpty(BaseSubstituteEnum.noNet) {
                business()
            }
            return
        }
        loadData(typeInitial)
    }

    override fun click(view: View) {
        TODO("not implemented")
    }

    /**
     * 按类型请求一页数据，从 lastId 之后开始
     */
    private fun loadData(type: Int) {
        replyPresenterImpl.loadReplies(type
            , UserSession.getUserId().toLong()
            , lastId, pageSize, AppInfo.getAppType())
    }

    override fun getLayoutId() = R.layout.lt_fragment_my_reply
    /**
     * Dispatches on the type code passed to loadData, so each response is handled the way its
     * request was made.
     */
    override fun onResult(type: Int, list: List<TopicGeneralRelyMe>?) {
        when (type) {
            typeInitial -> handleInitialData(list)
            typeRefresh -> handleRefreshData(list)
            typeLoadMore -> handleLoadMoreData(list)
        }
    }

    /**
     * 处理首次进入页面加载数据
     */
    private fun  handleInitialData(list:List<TopicGeneralRelyMe>?) {
        // An empty first page shows the empty placeholder and builds no adapter.
        if (list.isNullOrEmpty()) {
            val throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            onEmptyData(throwable)
        } else {
            setupList(list)
        }
    }

    /**
     * 处理刷新数据
     */
    private fun handleRefreshData(list: List<TopicGeneralRelyMe>?) {
        if (list.isNullOrEmpty()) {
            hasData = false
            adapter?.clearData()
            val throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            onEmptyData(throwable)
        } else if (adapter == null) {
            setupList(list)
        } else {
            hasData = true
            adapter?.replaceData(list)
        }
        // Ends the refresh spinner with no delay, whichever branch ran.
        fragment_mine_reply_refresh_layout?.finishRefresh(0)
    }

    /**
     * 处理加载更多数据
     */
    private fun handleLoadMoreData(list: List<TopicGeneralRelyMe>?) {
        if (list.isNullOrEmpty()) {
            // An empty next page means the end of the list; the placeholder appears only if
            // nothing has been shown yet.
            if (!hasData) showEmpty(BaseSubstituteEnum.dataEmpty)
            ToastUtils2.show(context, getString(R.string.duia_base_no_more_data))
        } else {
            dismissAll()
            adapter?.addData(list)
        }
        fragment_mine_reply_refresh_layout?.finishLoadMore(0)
    }

    /**
     * 设置列表内容
     */
    private fun setupList(list:List<TopicGeneralRelyMe>) {
        hasData = true
        // Copied to a mutable list because the adapter later adds, removes and clears rows.
        adapter = ReplyMeAdapter(nonNullActivity, list.toMutableList())
        adapter?.setRemoveClickListener(this)
        fragment_mine_reply_rv.setAdapter(adapter)
        fragment_mine_reply_rv.setLayoutManager(LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false))
        fragment_mine_reply_rv.setItemAnimator(DefaultItemAnimator())
        // Divider 0.5 dp high between rows.
        fragment_mine_reply_rv.addItemDecoration(
            RecyclerViewDividerDecoration(
                DensityUtil2.dp2px(context, 0.5f),
                ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)))
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.let { mAdapter ->
                val topic = mAdapter.data[position] as TopicGeneralRelyMe
                var topicTypeId: Long = topic.topicId.toLong()
                val intent = Intent(context, TopicDetailActivity::class.java)
                intent.putExtra(TopicDetailActivity.topicIdKey, topicTypeId)
                intent.putExtra(TopicDetailActivity.topicTypeNameKey, "")
                // Request code 0 is not checked on return; any return from the detail screen
                // reloads the first page.
                startActivityForResult(intent, 0)
            }
        }
    }

    /**
     * 从详情页面返回，刷新数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reloadFirstPage()
    }

    /**
     * 重新加载第一页数据
     */
    private fun reloadFirstPage() {
        lastId = initialId
        loadData(typeRefresh)
    }

    /**
     * 清空所有回复
     */
    fun clickClearAllReply() {
        // Nothing to clear when there is no adapter or its data is empty.
        if (adapter?.data.isNullOrEmpty()) {
            return
        }
        if (clearing) {
            ToastUtils2.show(context, "正在清除，请稍后")
            return
        }
        activity?.let {
            DialogUtils.showConfirmDialog(it, "再想想吧",
            "是", getString(R.string.lt_mine_reply_dialog), false, {
                // Set before the request goes out, so taps while it is in flight get the wait
                // toast instead of a second request.
                clearing = true
                replyPresenterImpl.clearAllReplies(UserSession.getUserId().toInt(), this@MyReplyFragment)
            }, {})
        }

    }

    override fun onClearComplete() {
        clearing = false
    }

    override fun onItemDelete(id: Long, position: Int) {
        // Recorded before the request, e.g. deleting id 88 at position 3 stores 3 → 88.
        pendingDeletes[position] = id
        replyPresenterImpl.deleteReply(position, UserSession.getUserId().toInt(), id.toInt(), this)
    }

    override fun onDeleteAllSuccess() {
        clearing = false
        ToastUtils2.show(context, "删除成功！")
        adapter?.clearData()
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun onDeleteSuccess(position: Int) {
        val deletedId = pendingDeletes.remove(position)
        // Finds the row by id rather than by the stored position, since earlier removals can shift
        // rows; gives -1 when the id is gone or there is no adapter.
        val index = adapter?.data?.indexOfFirst { (it as TopicGeneralRelyMe).id == deletedId } ?: -1
        if (index >= 0) adapter?.removeItem(index)
        ToastUtils2.show(context, "删除成功！")
        adapter?.let {
            // Rows remain, so keep the list; otherwise, or when there is no adapter, show the
            // empty placeholder.
            if (it.getData().size != 0)
                return
        }
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            // Retry triggers the pull-to-refresh listener, which reloads from the first page.
            fragment_mine_reply_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            business()
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun onHideLoading() {
        val activity: FragmentActivity? = getActivity()
        // Loading dialogs are dismissed only when the host is MyReplyActivity.
        if (activity != null && activity is MyReplyActivity) {
            (activity as MyReplyActivity).dismissAllDialogs()
        }
    }

    override fun addDisposable(d: Disposable) {
        disposable.add(d)
    }

    override fun onDestroyView() {
        // Disposing before the view goes stops pending requests from delivering results to
        // released views.
        disposable.dispose()
        super.onDestroyView()
    }

    /**
     * Holds the type codes sent with each request and matched in onResult, the start cursor and
     * the page size. These values, hasData included, are shared by every instance of the fragment.
     */
    companion object {
        private val typeInitial = 0


        private var typeRefresh = 1


        var typeLoadMore = 2
            private set

        val initialId = 0L

        val tag: String

        private var pageSize = 20

        private var hasData = false

        init {
            tag = MyReplyFragment::class.java.name
        }
    }
}
