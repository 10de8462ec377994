/*
 * Loads data for the forum home page filter area: posters through PosterUtil, and the group's
 * label list through ForumHttpServer. Both run their work on the io scheduler and deliver on the
 * Android main thread. Label results reach the caller's listener through LabelListObserver rather
 * than through the returned Observable.
 */
package com.evdanix.duiba.luntan.label.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.posters.model.PosterBean
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import poster.PosterUtil

/**
 * desc   主页筛选标签Module
 */
class ForumHomePageFiltrateLabelmodule {
    /**
     * 获取广告
     */
    fun getLunTanAd(rxFragment: RxFragment, subscriber: Observer<List<PosterBean>>) {
        // Wraps the callback-based poster loader in an Observable; a load failure is emitted as an
        // empty list followed by completion, so the subscriber gets no onError from that callback.
        Observable.create<List<PosterBean>> {
            PosterUtil.loadPosters(rxFragment.requireContext(),
                "0",
                4, { msg ->
                    it.onNext(msg)
                    it.onComplete()
                }, { _ ->
                    it.onNext(emptyList())
                    it.onComplete()
                })
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }


    /**
     * 获取主页Main筛选标签列表数据
     *
     * @param listenner http请求回调
     */
    fun getFiltrateLabelList(
        rxFragment: RxFragment,
        gid: Long,
        listenner: OnHttpResponseListenner<List<LabelLunTanHomeSearch>>?
    ): Observable<BaseModle<List<LabelLunTanHomeSearch>>> {

        // The label request is subscribed here and bound to the fragment lifecycle, so delivery
        // stops at the matching lifecycle end event.
        val achieveNetObserver = ForumHttpServer.forumApi.getGroupLabelList(gid)
        achieveNetObserver.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxFragment.bindToLifecycle())
            .subscribe(LabelListObserver(listenner, gid))

        // The source is returned without the scheduling and lifecycle binding applied above.
        return achieveNetObserver
    }


}
