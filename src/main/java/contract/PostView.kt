package contract

import app.ui.base.BaseView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

/**
 * The list of one user's posts (PostFragment), as PostPresenter reports to it.
 */
interface PostView : BaseView {

    /** Kept by the view so its requests end with it. */
    fun addDisposable(d: Disposable)

    /**
     * action echoes the requestPosts action; the list is null when nothing could be had.
     */
    fun onPostsLoaded(action: Int, generalTopicList: List<TopicGeneral>?)

    /** The post at this position of the list was deleted. */
    fun onDeleteSuccess(postId: Int)

    fun showLoading2()

    fun showContent()

    fun finishRefresh()

    fun finishLoadMore()

    fun showNoNet(throwable: Throwable)

    fun showLoadFailed(throwable: Throwable)

    fun showEmpty(throwable: Throwable)

    fun showToast(toastString: String)
}
