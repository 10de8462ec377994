/*
 * Shows one user's posts in a paged list fed by PostPresenter. initView reads the uid and the
 * person-center flag from the arguments and requests the first page. The presenter answers through
 * onPostsLoaded with an action code (init, refresh or more), which picks setupList, refreshPosts
 * or appendPosts. A delete starts in the adapter's remove callback, goes through
 * presenter.deleteTopic and ends in onDeleteSuccess, which drops the row. Placeholders appear only
 * while the adapter has no items, and subscriptions passed to addDisposable are disposed in
 * onDestroyView.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.ui.post.adapter.MyPostAdapter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import contract.PostView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_post.*
import presenter.PostPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import config.AppInfo
import session.UserSession
import util.DensityUtil2
import utils.NetworkUtils2
import utils.ToastUtils2
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class PostFragment : BaseFragment(), PostView, MyPostAdapter.RemoveClickListener {
    /**
     * Built lazily on first access, which normally happens in loadPosts during initView.
     */
    val presenter by lazy { PostPresenter(nonNullActivity, this) }
    private val disposables = CompositeDisposable()
    private var adapter: MyPostAdapter? = null

    var uid: Long = 0
    /**
     * Sent with every request. It starts at initialCursor, and before each load-more the listener
     * sets it to the id of the last loaded post.
     */
    var cursor: Long = initialCursor

    private var fromPersonCenter: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_post
    }

    override fun onDeleteSuccess(postId: Int) {
        adapter?.removeItem(postId)
        // The elvis operator binds tighter than ==, so this reads as (itemCount ?: 0) == 0. A
        // missing adapter therefore counts as empty.
        if (adapter?.itemCount ?: 0 == 0) {
            showEmpty(Throwable("adapter itemCount is 0"))
        }
        ToastUtils2.showShort(context, "删除成功！")
    }

    /**
     * Routes the page by action code. A null list leaves init and refresh untouched and only stops
     * the load-more footer.
     */
    override fun onPostsLoaded(action: Int, generalTopicList: List<TopicGeneral>?) {
        if (generalTopicList != null) {
            when (action) {
                loadInit -> {
                    setupList(generalTopicList)
                }
                loadRefresh -> {
                    refreshPosts(generalTopicList)
                }
                loadMore -> {
                    appendPosts(generalTopicList)
                }
            }
        } else {
            when (action) {
                loadInit -> {
                }
                loadRefresh -> {
                }
                loadMore -> {
                    fragment_mine_post_refresh_layout?.finishLoadMore()
                }
            }
        }

    }

    override fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    private fun setupList(list: List<TopicGeneral>) {
        // An empty first page leaves the adapter null, so every later adapter?. call, including
        // the cursor update in onLoadMore, does nothing.
        if (list.size == 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            return
        } else {
            hasLoadedData = true

            adapter = MyPostAdapter(activity!!, list)
            fragment_mine_post_rv.adapter = adapter
            fragment_mine_post_rv.layoutManager =
                LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false)
            fragment_mine_post_rv.itemAnimator = DefaultItemAnimator()
            fragment_mine_post_rv.addItemDecoration(
                RecyclerViewDividerDecoration(
                    DensityUtil2.dip2px(ApplicationHelper.mAppContext, .5f),
                    ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)
                )
            )
            // only the owner of the list may delete posts
            if (fromPersonCenter) {
                // Both ids are cut to Int before comparing. Without a match the adapter never gets
                // a remove listener.
                if (uid.toInt() == UserSession.getUserId().toInt()) {
                    adapter?.setOnRemoveClickListener(this@PostFragment)
                }
            }
            adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                this@PostFragment.adapter?.let {
                    // position indexes the adapter's current data. The item must be a TopicPublic,
                    // or the cast throws.
                    val generalTopic = it.data[position]
                    TopicDetailActivity.start(
                        this@PostFragment.context,
                        (generalTopic as TopicPublic).id,
                        generalTopic.typeName,
                        generalTopic.getTopicCoverUrl()
                    )
                }
            }
        }

    }

    private fun loadPosts(action: Int) {
        if (NetworkUtils2.isConnected(context)) {
            // Requests pageSize (20) posts after the current cursor for the given uid.
            presenter.requestPosts(action, uid, cursor, pageSize, AppInfo.getAppId())
        } else {
            // Offline: stops any pending load-more footer. The no-network placeholder shows only
            // if the list is still empty.
            fragment_mine_post_refresh_layout?.finishLoadMore()
            showNoNet(Throwable("no net"))
        }
    }

    override fun onItemRemove(position: Long, removePosition: Int) {
        // The activity must be an RxAppCompatActivity, or this cast throws. The list owner's uid
        // is passed along with both values from the adapter.
        presenter.deleteTopic(removePosition, uid, position, activity as RxAppCompatActivity)
    }

    private fun appendPosts(list: List<TopicGeneral>) {
        if (list.isEmpty()) {
            // An empty further page shows the placeholder only if nothing was ever loaded, and
            // always shows the no-more-data toast.
            if (!hasLoadedData) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }
            ToastUtils2.showShort(
                activity,
                getString(R.string.duia_base_no_more_data)
            )
        } else {
            dismissAll()
            adapter?.addData(list)
        }
        // Runs in both branches so the footer spinner never stays open.
        fragment_mine_post_refresh_layout?.finishLoadMore()
    }

    override fun initView() {
        arguments?.let {
            // A missing "uid" falls back to the logged-in user, and a missing flag to true.
            uid = it.getLong("uid", UserSession.getUserId().toLong())
            fromPersonCenter = it.getBoolean(enteredKey, true)
        } ?: {
            uid = UserSession.getUserId().toLong()
            fromPersonCenter = true
        }()

        // Load-more, auto load-more and overscroll drag are all switched off before the first
        // request.
        fragment_mine_post_refresh_layout.setEnableLoadMore(false)
        fragment_mine_post_refresh_layout.setEnableAutoLoadMore(false)
        fragment_mine_post_refresh_layout.setEnableOverScrollDrag(false)

        loadPosts(loadInit)
    }

    override fun click(view: View) {

    }

    override fun showLoading2() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun showContent() {
        dismissAll()
    }

    private fun setRefreshListener() {
        fragment_mine_post_refresh_layout
            ?.setOnLoadMoreListener(object : OnLoadMoreListener {
                // Example: if the last loaded post has id 1234, the next request sends cursor
                // 1234. If the data list is empty, the cursor goes back to 0.
                override fun onLoadMore(it: RefreshLayout) {
                    adapter?.let {
                        it.data?.let {
                            if (it.isEmpty()) {
                                cursor = initialCursor
                            } else {
                                cursor = it[it.size - 1].id
                            }
                        }
                    }
                    loadPosts(loadMore)
                }
            })
    }

    private fun refreshPosts(list: List<TopicGeneral>) {
        if (list.isEmpty()) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            // Clearing the flag lets a later empty appendPosts show the placeholder again.
            hasLoadedData = false
            adapter?.clearData()
        } else {
            hasLoadedData = true
            adapter?.replaceData(list)
        }
    }

    override fun finishRefresh() {
        // Closes the refresh header with a zero-millisecond delay.
        fragment_mine_post_refresh_layout?.finishRefresh(0)

    }

    override fun finishLoadMore() {
        fragment_mine_post_refresh_layout?.finishLoadMore()

    }

    //网络错误
    override fun showNoNet(throwable: Throwable) {
        adapter?.let {
            // Keeps existing rows visible instead of covering them. The retry action reruns
            // initView, which rereads the arguments and reloads the first page.
            if (it.itemCount > 0) return
        }
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissAll()
            initView()
        }
    }


    override fun onDestroyView() {
        // Disposed before the view goes away so that no request result reaches the released views.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onLoadError(throwable: Throwable) {
        showLoadFailed(throwable)
    }


    override fun showToast(toastString: String) {
        context?.let {
            ToastUtils2.showShort(it, toastString)
        }
    }

    //加载错误
    override fun showLoadFailed(throwable: Throwable) {
        adapter?.let {
            if (it.itemCount > 0) return
        }
        // Retry reloads with loadInit, so setupList builds a fresh adapter.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            loadPosts(loadInit)
        }

    }

    //数据为空
    override fun showEmpty(throwable: Throwable) {
        // Every error or empty signal maps to the data-empty placeholder, under the same
        // items-present guard.
        adapter?.let {
            if (it.itemCount > 0) return
        }
        showEmpty(BaseSubstituteEnum.dataEmpty)

    }

    override fun initData() {
        // Registers the load-more listener that advances the cursor.
        setRefreshListener()
    }

    /**
     * The action codes 0, 1 and 2 are matched against the action value that the presenter passes
     * back. hasLoadedData lives here, so every instance of this fragment shares it.
     */
    companion object {
        // 初次进行数据请求是传入 0
        val initialCursor = 0L
        val loadInit = 0

        var enteredKey: String = "persionCenterEntered"

        private var pageSize = 20
        private var loadRefresh = 1
        var loadMore = 2

        private var hasLoadedData = false
    }

}
