/*
 * Runs the forum's topic-list requests and hands the results to callbacks. Each method takes the
 * request built by ForumHttpServer.forumApi, runs it on the IO scheduler, delivers results on the
 * Android main thread, subscribes an observer that carries the listener and the request arguments,
 * and returns the same scheduled Observable. Three calls add SkuHelper.GROUP_ID as an extra
 * argument when AppInfo.getAppType() is 24, and pass null otherwise. Only HomeMainObserver's code
 * is shown: it forwards the disposable and the non-null resInfo to the listener, and on most
 * failures it looks up a cached copy of the same request.
 */
package app.forum.topiclist

import android.util.Log
import config.AppInfo
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Every override has the same shape. `apply` returns its receiver, so the subscription starts
 * inside the call and the caller still gets the scheduled Observable back.
 */
internal class TopicListServiceImp : TopicListApi {
    override fun getRelyMeTopics(lguid: Long, gid: Long, mid: Int, mmid: Int, l: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?): Observable<BaseModle<List<TopicGeneralRelyMe>>> {
        //应用类型为24时附带分组id
        return ForumHttpServer.forumApi.getRepliesToMe(lguid, gid, mid, mmid, if (AppInfo.getAppType() == 24) SkuHelper.GROUP_ID else null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // The observer receives the listener and all four request arguments. The conditional
            // group id is not passed to it.
            subscribe(RelyMeObserver(l, lguid, gid, mid, mmid))
        }
    }

    override fun getGroupQuestions(lguid: Long, gid: Long, mid: Long, mmid: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.getGroupQuestions(lguid, gid, mid, mmid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // Here mid is a Long, while getRelyMeTopics takes an Int mid. Both are passed on
            // unchanged.
            subscribe(QiuZhuObserver(l, lguid, gid, mid, mmid))
        }
    }

    override fun listTop3Topics(lguid: Long, gid: Long, l: OnHttpResponseListenner2<List<TopicGeneralTop3>>?): Observable<BaseModle<List<TopicGeneralTop3>>> {
        return ForumHttpServer.forumApi.getTopTopics3(lguid, gid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // Only lguid and gid go into the request and the observer. There is no paging
            // argument.
            subscribe(Top3Observer(l, lguid, gid))
        }
    }

    override fun getGroupQuestionList(lguid: Long, gid: Long, mid: Long, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.getGroupQuestionList(lguid, gid, mid, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // The page argument goes both to the request and to the observer.
            subscribe(GeneralPageObserver(l, lguid, gid, mid, mmid, page))
        }
    }

    override fun searchTopicsByLabel(lguid: Long, topicOrderBy: Int, gid: Long, mid: Long, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.searchTopicsByLabel(lguid, topicOrderBy, gid, mid, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(GeneralSortedObserver(l, lguid, topicOrderBy, gid, mid, mmid, page))
        }
    }

    override fun searchSpecialTopics(lguid: Long, gid: Long, typeGid: Int, topicKeyword: String, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        return ForumHttpServer.forumApi.searchSpecialTopics(lguid, gid, typeGid, topicKeyword, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // typeGid is sent in the request but is not given to SpecialKeywordObserver.
            // topicKeyword is given to both.
            subscribe(SpecialKeywordObserver(l, lguid, gid, topicKeyword, mmid, page))
        }
    }

    override fun getRecommendTopics(lguid: Long, tag: String?, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.getRecommendTopics(lguid, tag, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // tag may be null and is passed through as-is to both the request and the observer.
            subscribe(GeneralTagObserver(l, lguid, tag, mmid, page))
        }
    }

    override fun getJoinedSpecialTopics(lguid: Long, gid: Long, mid: Int, l: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        return ForumHttpServer.forumApi.getJoinedSpecialTopics(lguid, gid, mid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(SpecialObserver(l, lguid, gid, mid))
        }
    }

    override fun getCollectedTopics(lguid: Long, gid: Long, mid: Long, mmid: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        // The same app-type-24 group id rule as getRelyMeTopics applies here.
        return ForumHttpServer.forumApi.getCollectedTopics(lguid, gid, mid, mmid, if (AppInfo.getAppType() == 24) SkuHelper.GROUP_ID else null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(GeneralCollectObserver(l, lguid, gid, mid, mmid))
        }
    }

    override fun getMyTopics(lguid: Long, gid: Long, mid: Long, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.getMyTopics(lguid, gid, mid, mmid, page, if (AppInfo.getAppType() == 24) SkuHelper.GROUP_ID else null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // Unlike the other observers, SendRecordObserver is built without lguid, even though
            // lguid is sent in the request.
            subscribe(SendRecordObserver(l, gid, mid, mmid, page))
        }
    }

    override fun getCollectedSpecialTopics(lguid: Long, gid: Long, mid: Int, mmid: Long, page: Int, l: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        return ForumHttpServer.forumApi.getCollectedSpecialTopics(lguid, gid, mid, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // In this method mid is an Int and mmid is a Long, the reverse of most other methods.
            // Both are forwarded unchanged.
            subscribe(SpecialTypeObserver(l, lguid, gid, mid, mmid, page))
        }
    }

    override fun searchTopicsByCategory(lguid: Long, topicSortedType: Int, gid: Long, mid: Long, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.searchTopicsByCategory(lguid, topicSortedType, gid, mid, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(GeneralFilteredObserver(l, lguid, topicSortedType, gid, mid, mmid, page))
        }
    }

    override fun getGroupTopicList(lguid: Long, gid: Long, mid: Long, len: Int, t: Int, mmid: Long, l: OnHttpResponseListenner2<List<TopicGeneral>>?, filterId: Long): Observable<BaseModle<List<TopicGeneral>>> {
        // filterId is the last argument of the request but is not handed to HomeMainObserver. So
        // the cache key built on failure never includes it.
        return ForumHttpServer.forumApi.getGroupTopicList(lguid, gid, mid, len, t, mmid, filterId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(HomeMainObserver(l, lguid, gid, mid, len, t, mmid))
        }
    }

    override fun getSpecialShareList(lguid: Long, gid: Long, l: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        return ForumHttpServer.forumApi.getSpecialShareList(lguid, gid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            // A TopicSpecial list is delivered through an observer that receives only lguid and
            // gid.
            subscribe(Top3SimpleObserver(l, lguid, gid))
        }
    }

    override fun searchTopics(lguid: Long, topicOrderBy: Int, gid: Long, mid: Long, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.searchTopics(lguid, topicOrderBy, gid, mid, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(GeneralRankedObserver(l, lguid, topicOrderBy, gid, mid, mmid, page))
        }
    }

    override fun getGroupCollectList(lguid: Long, gid: Long, mid: Long, len: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.getGroupCollectList(lguid, gid, mid, len).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(ShaiZhengObserver(l, lguid, gid, mid, len))
        }
    }

    override fun getGroupSpecialTopics(lguid: Long, gid: Long, typeGid: Int, mmid: Long, page: Int, l: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        return ForumHttpServer.forumApi.getGroupSpecialTopics(lguid, gid, typeGid, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(SpecialRankedObserver(l, lguid, gid, typeGid, mmid, page))
        }
    }

    override fun searchTopicsBySpecialType(lguid: Long, topicOrderBy: Int, gid: Long, mid: Long, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.searchTopicsBySpecialType(lguid, topicOrderBy, gid, mid, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(GeneralRecentObserver(l, lguid, topicOrderBy, gid, mid, mmid, page))
        }
    }

    override fun searchTopicsByKeyword(lguid: Long, topicOrderBy: Int, gid: Long, keyword: String?, mmid: Int, page: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        return ForumHttpServer.forumApi.searchTopicsByKeyword(lguid, topicOrderBy, gid, keyword, mmid, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(GeneralKeywordObserver(l, lguid, topicOrderBy, gid, keyword, mmid, page))
        }
    }

    override fun getGroupHotTopics(lguid: Long, gid: Long, mid: Int, mmid: Int, l: OnHttpResponseListenner2<List<TopicGeneral>>?, t: Long): Observable<BaseModle<List<TopicGeneral>>> {
        // t is sent with the request but is not handed to GeneralBatchObserver.
        return ForumHttpServer.forumApi.getGroupHotTopics(lguid, gid, mid, mmid, t).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe(GeneralBatchObserver(l, lguid, gid, mid, mmid))
        }
    }

    /**
     * Keeps a copy of every argument of getGroupTopicList except filterId. On failure it uses them
     * to rebuild the cache lookup for the same list. The `false` passed to ApiObserver is a fixed
     * constructor argument.
     */
    private class HomeMainObserver(private val response: OnHttpResponseListenner2<List<TopicGeneral>>?, private val lguid: Long, private val gid: Long, private val mid: Long, private val len: Int, private val t: Int, private val mmid: Long) : ApiObserver<BaseModle<List<TopicGeneral>>>(false) {

        /**
         * Gson needs a TypeToken subclass to recover the full generic type
         * `BaseModle<List<TopicGeneral>>` when it turns a cached body back into an object.
         */
        private class HomeMainTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>()

        /**
         * The listener gets the Disposable, so it can cancel the request.
         */
        override fun onSubscribe(d: Disposable) {
            response?.onSubscribe(d)
        }

        /**
         * If resInfo is null, the listener is never called. Neither onSuccsess nor onFailure
         * reaches it for that response.
         */
        override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
            baseModule.resInfo?.let {
                response?.onSuccsess(it)
            }
        }

        override fun onFailure(modle: BaseModle<List<TopicGeneral>>?, e: Throwable) {
            // The full stack trace is logged before any branching, so every failure path is
            // recorded.
            XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMain onFailure e = ${Log.getStackTraceString(e)}")
            // For these two causes the server did answer, so the response's own resInfo, possibly
            // null, is passed on and the cache is not consulted. getHttpApiFailureCause is
            // evaluated once for each comparison.
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                    || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                response?.onFailure(modle?.resInfo, e)
            } else {
                //其他错误时回调缓存中的数据
                val url = HttpUrlUtils.baseUrl + "topic/g-t-list"
                // The cache entry is found by this URL together with these six values. For
                // example, lguid=7, gid=3, mid=0, len=20, t=1, mmid=0 finds only the data stored
                // for that exact combination. If nothing matches, getCacheObject yields null,
                // `?.resInfo` stays null, and the listener gets onFailure(null, e).
                val map = mapOf("lguid" to lguid, "gid" to gid, "mid" to mid, "len" to len, "t" to t, "mmid" to mmid)
                // Even when cached data is found, it arrives through onFailure, never onSuccsess.
                // Listeners must check the first argument to tell whether a fallback list is
                // available.
                response?.onFailure(HttpCacheHelper.getCacheObject(url, map, HomeMainTypeToken())?.resInfo, e)
            }
        }

        /**
         * Completion is not forwarded. The listener only learns of subscription, success and
         * failure.
         */
        override fun onComplete() {}
    }

    /**
     * A public token with the same generic type as HomeMainTypeToken. Code outside this class can
     * use it to deserialize `BaseModle<List<TopicGeneral>>`.
     */
    class GeneralListTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>()
}
