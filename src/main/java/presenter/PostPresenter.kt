package presenter

import android.content.Context

import app.forum.net.ForumRepository
import app.forum.topiclist.TopicListApi
import app.forum.topiclist.TopicListServiceImp

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import contract.PostView
import session.UserSession

import io.reactivex.disposables.Disposable

/**
 * Loads one user's posts page by page (topic/m-ts) and deletes the user's own posts
 * (/api/topic/delete), reporting to the PostView.
 */
class PostPresenter(private val context: Context, private val postView: PostView? = null, private val postModel: ForumRepository = ForumRepository()) {

    private val postListModel: TopicListApi = TopicListServiceImp()

    /**
     * 获取用户的帖子：uid 的帖子，从 cursor（上一页最后一条帖子的 id，首页为 0）之后取 pageSize 条
     */
    fun requestPosts(action: Int, uid: Long, cursor: Long, pageSize: Int, appType: Int) {
        // Only the first load covers the page with the loading placeholder.
        if (action == PostFragment.loadInit) {
            postView?.showLoading2()
        }
        postListModel.getMyTopics(uid, UserSession.getUserId().toLong(), cursor, pageSize, appType, object : OnHttpResponseListenner2<List<TopicGeneral>>() {
            override fun onSubscribe(d: Disposable) {
                postView?.addDisposable(d)
            }

            override fun onSuccsess(t: List<TopicGeneral>?) {
                postView?.showContent()
                postView?.finishRefresh()
                postView?.onPostsLoaded(action, t ?: emptyList())
            }

            override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                postView?.showContent()
                postView?.finishRefresh()
                // Posts that came with the failure (the server's or the cached page) are shown as
                // a result; otherwise the view gets null and one placeholder by cause.
                if (!t.isNullOrEmpty()) {
                    postView?.onPostsLoaded(action, t)
                    return
                }
                postView?.onPostsLoaded(action, null)
                when (getHttpApiFailureCause(e)) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> postView?.showEmpty(e)
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> postView?.showNoNet(e)
                    else -> postView?.onLoadError(e)
                }
            }
        })
    }

    /**
     * 删除帖子：position 是它在列表中的位置，成功后交回给 view 移除那一行
     */
    fun deleteTopic(position: Int, uid: Long, topicId: Long, activity: RxAppCompatActivity) {
        postModel.deleteTopic(uid, topicId, activity, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSubscribe(d: Disposable) {
                postView?.addDisposable(d)
            }

            override fun onSuccess(t: BaseModleNoinfo) {
                postView?.onDeleteSuccess(position)
            }

            override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
                if (getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    postView?.showToast(context.getString(R.string.net_error))
                } else {
                    postView?.showToast(t?.stateInfo ?: "删除失败！")
                }
            }
        })
    }
}
