/*
 * Receives the result of the group label request and forwards it to an optional listener. On
 * success the non-null label list is passed on. On failure the path depends on the cause: for
 * no-info or wrong-state, the list from the failed response is passed. For any other cause, the
 * last cached response for the same URL and gid is read from HttpCacheHelper, and its list is
 * handed to onFailure instead.
 */
package com.evdanix.duiba.luntan.label.module

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import io.reactivex.disposables.Disposable

class LabelListObserver(
    private val listenner: OnHttpResponseListenner<List<LabelLunTanHomeSearch>>?,
    private val gid: Long
) :
    ApiObserver<BaseModle<List<LabelLunTanHomeSearch>>>() {
    override fun onFailure(modle: BaseModle<List<LabelLunTanHomeSearch>>?, e: Throwable) {
        XlogApi.e(
            "ForumHomePageFiltrateLabelmodule",
            "getTopicListLunTanHomeMainFiltrateLabel onFailure e = " + Log.getStackTraceString(e)
        )
        var baseModle: BaseModle<List<LabelLunTanHomeSearch>>?
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {
            if (listenner != null) {
                listenner.onFailure(if (modle != null) modle.resInfo else null, e)
            }
        } else {
            // 其他失败时改用缓存数据
            val baseUrlTest = HttpUrlUtils.baseUrl + "label/g-lbs"
            val map = mapOf("gid" to gid)
            if (listenner != null) {
                baseModle = HttpCacheHelper.getCacheObject(
                    baseUrlTest,
                    map,
                    LabelListCacheType()
                ) as BaseModle<List<LabelLunTanHomeSearch>>?
                listenner.onFailure(if (baseModle != null) baseModle!!.resInfo else null, e)
            }
        }
    }

    /**
     * A null resInfo calls nothing, so the listener hears neither success nor failure; an empty
     * list is still passed on.
     */
    override fun onSuccess(baseModule: BaseModle<List<LabelLunTanHomeSearch>>) {
        val list = baseModule.resInfo
        if (list != null) {
            if (listenner != null) {
                listenner.onSuccsess(list)
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }
}
