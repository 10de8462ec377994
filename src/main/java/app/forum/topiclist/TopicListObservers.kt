/*
 * Turns the result of each forum list request into calls on an OnHttpResponseListenner2, and falls
 * back to a stored copy of the list when the request fails outright. TopicListCacheObserver keeps
 * the listener together with the request's path and form fields. Each subclass fixes one path,
 * builds the field map from its constructor arguments and returns the Gson TypeToken of its own
 * list type. The path feeds the failure log and the cache lookup, and the map feeds the lookup, so
 * both must hold exactly what the request sent for a cached list to be found.
 */
package app.forum.topiclist

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable

/**
 * The observers of TopicListServiceImp's list requests. Like HomeMainObserver there: resInfo goes
 * to onSuccsess; a reply with a wrong state or without info goes to onFailure with the server's
 * resInfo; any other failure (no net, parse error) hands onFailure the list cached for the same
 * request (path and form fields), or null.
 */
internal abstract class TopicListCacheObserver<T>(
        private val response: OnHttpResponseListenner2<T>?,
        private val path: String,
        private val params: Map<String, Any?>
) : ApiObserver<BaseModle<T>>(false) {

    /**
     * Gives the full generic type, such as BaseModle<List<TopicGeneral>>, that the cached JSON is
     * read back into. T is erased at run time, so the base class cannot build this type itself,
     * and each subclass returns an anonymous TypeToken subclass, which keeps its type arguments.
     */
    abstract fun typeToken(): TypeToken<BaseModle<T>>

    /**
     * Hands the Disposable to the listener, which can dispose it to cancel the request; with a
     * null listener nothing keeps it.
     */
    override fun onSubscribe(d: Disposable) {
        response?.onSubscribe(d)
    }

    /**
     * When resInfo is null, nothing is called, so the listener hears neither success nor failure
     * for that request. An empty list is not null and does reach onSuccsess.
     */
    override fun onSuccess(t: BaseModle<T>) {
        t.resInfo?.let {
            response?.onSuccsess(it)
        }
    }

    override fun onFailure(t: BaseModle<T>?, e: Throwable) {
        // The log line names the subclass and the path, for example "Top3Observer topic/top-list
        // onFailure e = " followed by the full stack trace.
        XlogApi.e("TopicListModuleImp", "${javaClass.simpleName} $path onFailure e = ${Log.getStackTraceString(e)}")
        // For these two causes a reply came, so its resInfo goes out instead of the cache. That
        // value is null when t itself is null.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            response?.onFailure(t?.resInfo, e)
        } else {
            // The lookup uses the full address plus the form fields: for Top3Observer(l, 7, 3) it
            // is HttpUrlUtils.baseUrl + "topic/top-list" with lguid 7 and gid 3. When
            // getCacheObject gives null, onFailure gets null along with the error.
            response?.onFailure(HttpCacheHelper.getCacheObject(HttpUrlUtils.baseUrl + path, params, typeToken())?.resInfo, e)
        }
    }

    /**
     * Completion is not passed on; the listener hears only onSubscribe, onSuccsess and onFailure.
     */
    override fun onComplete() {}
}

/**
 * Each argument goes under the key set here, not under its own name: lguid as uid, gid as mid, mid
 * as len and mmid as appType.
 */
internal class RelyMeObserver(l: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?, lguid: Long, gid: Long, mid: Int, mmid: Int) :
        TopicListCacheObserver<List<TopicGeneralRelyMe>>(l, "reply/f-m-replys", mapOf("uid" to lguid, "mid" to gid, "len" to mid, "appType" to mmid)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneralRelyMe>>> = object : TypeToken<BaseModle<List<TopicGeneralRelyMe>>>() {}
}

/**
 * Same path and fields as GeneralPageObserver, except that GeneralPageObserver also sends an s
 * field.
 */
internal class QiuZhuObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, gid: Long, mid: Long, mmid: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/g-ques-list", mapOf("lguid" to lguid, "gid" to gid, "mid" to mid, "len" to mmid)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

internal class Top3Observer(l: OnHttpResponseListenner2<List<TopicGeneralTop3>>?, lguid: Long, gid: Long) :
        TopicListCacheObserver<List<TopicGeneralTop3>>(l, "topic/top-list", mapOf("lguid" to lguid, "gid" to gid)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneralTop3>>> = object : TypeToken<BaseModle<List<TopicGeneralTop3>>>() {}
}

/**
 * Adds page under s to the fields that QiuZhuObserver sends, so each page is looked up with its
 * own field set.
 */
internal class GeneralPageObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, gid: Long, mid: Long, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/g-ques-list", mapOf("lguid" to lguid, "gid" to gid, "mid" to mid, "len" to mmid, "s" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * The five topic/search observers share the path and the lguid, t, gid, idx and len keys. They
 * differ only in the name of one field: lid here, and cid, eid, st or topic in the others. Here
 * mmid goes under idx and page under len.
 */
internal class GeneralSortedObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, topicOrderBy: Int, gid: Long, mid: Long, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/search", mapOf("lguid" to lguid, "t" to topicOrderBy, "gid" to gid, "lid" to mid, "idx" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * topicKeyword goes under topic, as in GeneralKeywordObserver, but on the share/search path and
 * with TopicSpecial items.
 */
internal class SpecialKeywordObserver(l: OnHttpResponseListenner2<List<TopicSpecial>>?, lguid: Long, gid: Long, topicKeyword: String, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicSpecial>>(l, "share/search", mapOf("lguid" to lguid, "gid" to gid, "topic" to topicKeyword, "idx" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicSpecial>>> = object : TypeToken<BaseModle<List<TopicSpecial>>>() {}
}

/**
 * This is the only observer whose lguid goes under groupId. tag can be null, and then it goes into
 * the map as a null value.
 */
internal class GeneralTagObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, tag: String?, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "newIndex/getRecommendTopicList", mapOf("groupId" to lguid, "topicTitle" to tag, "idx" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * Uses the same keys as RelyMeObserver without appType: lguid as uid, gid as mid, mid as len.
 */
internal class SpecialObserver(l: OnHttpResponseListenner2<List<TopicSpecial>>?, lguid: Long, gid: Long, mid: Int) :
        TopicListCacheObserver<List<TopicSpecial>>(l, "share/g-j-st", mapOf("uid" to lguid, "mid" to gid, "len" to mid)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicSpecial>>> = object : TypeToken<BaseModle<List<TopicSpecial>>>() {}
}

/**
 * lguid goes under uid and gid under lguid, so the lguid field holds the gid argument.
 */
internal class GeneralCollectObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, gid: Long, mid: Long, mmid: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/c-ts", mapOf("uid" to lguid, "lguid" to gid, "mid" to mid, "len" to mmid)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * There is no lguid parameter: gid fills the lguid field, and page goes under appType.
 */
internal class SendRecordObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, gid: Long, mid: Long, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/m-ts", mapOf("lguid" to gid, "mid" to mid, "len" to mmid, "appType" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * mid, an Int, goes under t, and mmid, a Long, goes under mid.
 */
internal class SpecialTypeObserver(l: OnHttpResponseListenner2<List<TopicSpecial>>?, lguid: Long, gid: Long, mid: Int, mmid: Long, page: Int) :
        TopicListCacheObserver<List<TopicSpecial>>(l, "share/c-ts", mapOf("uid" to lguid, "lguid" to gid, "t" to mid, "mid" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicSpecial>>> = object : TypeToken<BaseModle<List<TopicSpecial>>>() {}
}

internal class GeneralFilteredObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, topicSortedType: Int, gid: Long, mid: Long, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/search", mapOf("lguid" to lguid, "t" to topicSortedType, "gid" to gid, "cid" to mid, "idx" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * Keyed by lguid and gid only, like Top3Observer, but on share/g-s-h and with TopicSpecial items.
 */
internal class Top3SimpleObserver(l: OnHttpResponseListenner2<List<TopicSpecial>>?, lguid: Long, gid: Long) :
        TopicListCacheObserver<List<TopicSpecial>>(l, "share/g-s-h", mapOf("lguid" to lguid, "gid" to gid)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicSpecial>>> = object : TypeToken<BaseModle<List<TopicSpecial>>>() {}
}

internal class GeneralRankedObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, topicOrderBy: Int, gid: Long, mid: Long, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/search", mapOf("lguid" to lguid, "t" to topicOrderBy, "gid" to gid, "eid" to mid, "idx" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * Every argument keeps its own name as its key.
 */
internal class ShaiZhengObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, gid: Long, mid: Long, len: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/g-c-list", mapOf("lguid" to lguid, "gid" to gid, "mid" to mid, "len" to len)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * typeGid goes under t and mmid under mid.
 */
internal class SpecialRankedObserver(l: OnHttpResponseListenner2<List<TopicSpecial>>?, lguid: Long, gid: Long, typeGid: Int, mmid: Long, page: Int) :
        TopicListCacheObserver<List<TopicSpecial>>(l, "share/gs-t", mapOf("lguid" to lguid, "gid" to gid, "t" to typeGid, "mid" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicSpecial>>> = object : TypeToken<BaseModle<List<TopicSpecial>>>() {}
}

internal class GeneralRecentObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, topicOrderBy: Int, gid: Long, mid: Long, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/search", mapOf("lguid" to lguid, "t" to topicOrderBy, "gid" to gid, "st" to mid, "idx" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * keyword can be null, and then it is put in the map as a null value under topic.
 */
internal class GeneralKeywordObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, topicOrderBy: Int, gid: Long, keyword: String?, mmid: Int, page: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/search", mapOf("lguid" to lguid, "t" to topicOrderBy, "gid" to gid, "topic" to keyword, "idx" to mmid, "len" to page)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}

/**
 * mid goes under idx and mmid under len.
 */
internal class GeneralBatchObserver(l: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, gid: Long, mid: Int, mmid: Int) :
        TopicListCacheObserver<List<TopicGeneral>>(l, "topic/g-hts", mapOf("lguid" to lguid, "gid" to gid, "idx" to mid, "len" to mmid)) {
    override fun typeToken(): TypeToken<BaseModle<List<TopicGeneral>>> = object : TypeToken<BaseModle<List<TopicGeneral>>>() {}
}
