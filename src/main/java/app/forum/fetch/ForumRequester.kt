/*
 * Sends two forum delete requests: one clears all replies for a uid and the other removes a single
 * reply. Each runs the network call on the RxJava io scheduler, delivers the BaseModleNoinfo
 * result to the caller's Observer on the Android main thread, and binds the stream to the given
 * RxFragment's lifecycle.
 */
package app.forum.fetch

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observer

/**
 * Keep uid before replyId in deleteReply: both are Int, so swapping them still compiles.
 */
class ForumRequester {
    fun deleteAllReplies(uid: Int, context: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
        // bindToLifecycle is applied after observeOn, so delivery stops once the fragment reaches
        // its matching end lifecycle event.
        ForumHttpServer.forumApi.deleteAllReplySms(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(subscriber)
    }

    fun deleteReply(uid: Int, replyId: Int, rxFragment: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
        // Uses the same scheduler and lifecycle chain as deleteAllReplies, so both calls behave
        // alike on threads and teardown.
        ForumHttpServer.forumApi.deleteReplySms(uid, replyId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(rxFragment.bindToLifecycle())
                .subscribe(subscriber)
    }
}
