package app.forum.net

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

class ForumRepository {

    fun deleteTopic(uid: Long, topicId: Long, context: RxAppCompatActivity, subscriber: Observer<BaseModleNoinfo>) {
        // Sends on IO and delivers on main; bindToLifecycle ends the stream with the activity's
        // lifecycle, so later results are dropped.
        ForumHttpServer.forumApi.deleteTopic(uid, topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(context.bindToLifecycle<BaseModleNoinfo>())
            .subscribe(subscriber)
    }

}
