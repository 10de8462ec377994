/*
 * Each of the three calls builds a forum-api Observable and hands it to request. request runs the
 * Observable on the io scheduler and passes the subscription, success and failure on to the
 * caller's listener. Only resInfo of the response reaches the listener, and the int uid is widened
 * to long for each api call.
 */
package gift

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.http.ForumHttpServer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * GiftModel over the forum api: the goods list, the user's integral, and "share/ds" (a post
 * shared with a gift, i.e. the gift given). Answers come on the main thread.
 */
class GiftModelImpl : GiftModel {

    override fun getGiftList(uid: Int, type: Int, mid: Long, len: Int, listener: OnHttpResponseListenner2<List<GoodsDetail>>) {
        request(ForumHttpServer.forumApi.getGoodsList(uid.toLong(), type, mid, len), listener)
    }

    override fun getUserIntegral(uid: Int, listener: OnHttpResponseListenner2<UserIntegral>) {
        request(ForumHttpServer.forumApi.getUserIntegral(uid.toLong()), listener)
    }

    override fun giveGift(uid: Int, postId: Long, goodsId: Long, listener: OnHttpResponseListenner2<Int>) {
        request(ForumHttpServer.forumApi.shareTopic(uid.toLong(), postId, goodsId), listener)
    }

    /**
     * Generic over the payload type T, so one subscription path serves the list, integral and gift
     * calls. The Disposable goes out through listener.onSubscribe, which leaves any cancelling to
     * the listener.
     */
    private fun <T> request(observable: Observable<out BaseModle<out T?>>, listener: OnHttpResponseListenner2<T>) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseModle<out T?>>() {
                    override fun onSubscribe(d: Disposable) {
                        listener.onSubscribe(d)
                    }

                    override fun onSuccess(t: BaseModle<out T?>) {
                        listener.onSuccsess(t.resInfo)
                    }

                    // The response may be null here, and in that case a null resInfo is passed
                    // along with the error.
                    override fun onFailure(t: BaseModle<out T?>?, e: Throwable) {
                        listener.onFailure(t?.resInfo, e)
                    }
                })
    }
}
