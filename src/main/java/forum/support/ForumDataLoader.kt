/*
 * Wraps two RxJava requests that follow one pattern. The work runs on the IO scheduler, results
 * arrive on the Android main thread, and the stream is bound to the given activity's lifecycle, so
 * the caller's Observer stops getting events once that lifecycle ends. The caller supplies the
 * Observer and handles both success and errors.
 */
package forum.support

import android.graphics.Bitmap
import app.h5.CommandShareInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.util.getBitmapByUrlAndCompress
import com.evdanix.duiba.luntan.http.ForumHttpServer
import io.reactivex.Observable

/**
 * 论坛页数据加载器
 * 负责论坛相关网络数据请求与图片加载
 */
class ForumDataLoader {

    /**
     * 加载网络图片并压缩,在主线程交给模糊视图
     */
    fun loadBlurredBitmap(
        netUrl: String,
        context: com.trello.rxlifecycle2.components.support.RxAppCompatActivity,
        blurview: io.reactivex.Observer<Bitmap>
    ) {
        // The download and compression inside map run on the IO thread because of subscribeOn, and
        // an exception thrown there reaches blurview's onError.
        Observable.just(netUrl)
            .map { getBitmapByUrlAndCompress(it) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(context.bindToLifecycle())
            .subscribe(blurview)
    }

    /**
     * 请求分享内容
     */
    fun fetchShareContent(
        appType: Int,
        shareTypeId: Int,
        context: com.trello.rxlifecycle2.components.support.RxAppCompatActivity,
        subscriber: io.reactivex.Observer<BaseModle<CommandShareInfo>>
    ) {
        // This uses the same scheduling and lifecycle binding as the bitmap load. appType and
        // shareTypeId go to the server unchanged.
        ForumHttpServer.keTangApi.getCommonShareList(appType, shareTypeId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(context.bindToLifecycle())
            .subscribe(subscriber)
    }
}
