/*
 * Loads practice data from the forum API through RxJava, running each request on the io scheduler
 * and delivering results on the Android main thread to an OnHttpResponseListenner2. getAnswer
 * sends one request, and its AnswerObserver hands back the first answer. getCategoryNameList is a
 * two-step chain: CategoryNameObserver receives the category map and, on success, starts a second
 * request whose PracticeDataObserver merges the map with the page-number list before calling the
 * same listener. Failures at either step reach the listener with a null model and the Throwable.
 */
package practice

import android.util.Log
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import com.evdanix.duiba.luntan.bean.TopicPageNumBean
import com.evdanix.duiba.luntan.http.ForumHttpServer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import session.UserSession

class PracticeModelImpl : PracticeModel {
    /**
     * 读取答案
     */
    override fun getAnswer(onHttpResponseListenner: OnHttpResponseListenner2<AnswersBean>) {
        Log.e("PracticeModel", "getAnswer:")
        ForumHttpServer.forumApi.getRealAnswers("Y")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AnswerObserver(onHttpResponseListenner))
    }

    /**
     * Reports success only when resInfo holds at least one element, passing just it[0]; a null or
     * empty list produces no listener call at all.
     */
    class AnswerObserver(private val listener: OnHttpResponseListenner2<AnswersBean>?) : ApiObserver<BaseModle<List<AnswersBean>>>() {
        override fun onSubscribe(d: Disposable) {
            listener?.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<List<AnswersBean>>) {
            Log.e("PracticeModel", "getAnswer:baseModule:${baseModule.resInfo}")
            if (baseModule.resInfo != null && baseModule.resInfo!!.isNotEmpty()) {
                baseModule.resInfo?.let {
                    listener?.onSuccsess(it[0])
                }
            }
        }

        override fun onFailure(modle: BaseModle<List<AnswersBean>>?, e: Throwable) {
            Log.e("PracticeModel", "getAnswer:onFailure:${modle?.stateInfo}")
            // The server model is only logged; the listener always receives null as its model.
            listener?.onFailure(null, e)
        }

        override fun onComplete() {
        }


    }

    /**
     * 获取分类列表
     */
    override fun getCategoryNameList(listener: OnHttpResponseListenner2<List<PracticeDataBean>>?) {
        Log.e("PracticeModel", "getCategoryNameList:")
        ForumHttpServer.forumApi.findSkuAndCateName(UserSession.getUserId().toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CategoryNameObserver(listener))
    }

    class CategoryNameObserver(private val listener: OnHttpResponseListenner2<List<PracticeDataBean>>?) : ApiObserver<BaseModle<Map<String, List<CateNameBean>>>>() {
        override fun onSubscribe(d: Disposable) {
            listener?.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<Map<String, List<CateNameBean>>>) {
            Log.e("PracticeModel", "getCategoryNameList:baseModule:${baseModule.resInfo}")
            // A null map ends the chain without any listener call; otherwise this observer is
            // passed on so the nested observer can reach its listener.
            baseModule.resInfo?.let { cateNameMap ->
                ForumHttpServer.forumApi.fetchTodayTopicPageNum()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PracticeDataObserver(cateNameMap, this))
            }
        }

        class PracticeDataObserver(private val map: Map<String, List<CateNameBean>>, private val outer: CategoryNameObserver) : ApiObserver<BaseModle<List<TopicPageNumBean>>>() {
            override fun onSubscribe(d: Disposable) {
                // The listener sees onSubscribe a second time here, with the disposable of the
                // follow-up request.
                outer.listener?.onSubscribe(d)
            }

            override fun onSuccess(baseModule1: BaseModle<List<TopicPageNumBean>>) {
                val practiceDataBeans: MutableList<PracticeDataBean> = mutableListOf()
                val cateNames = map.keys.toList()
                // Entries are paired by position: key i of the map's iteration order takes
                // pageNumList[i], even when earlier keys were skipped. For keys [A, B, C] with B
                // empty, A is paired with page 0 and C with page 2, so pageNumList needs an entry
                // at every index up to the last non-empty key.
                baseModule1.resInfo?.let { pageNumList ->
                    for (i in cateNames.indices) {
                        if (map[cateNames[i]] != null && map[cateNames[i]]!!.isNotEmpty()) {
                            val practiceDataBean = PracticeDataBean()
                            practiceDataBean.cateName = cateNames[i]
                            practiceDataBean.cateNameBeans = map[cateNames[i]]
                            practiceDataBean.pageNumBean = pageNumList[i]
                            // True only for the first bean added, so exactly one category starts
                            // selected when any is produced.
                            practiceDataBean.isSelect = practiceDataBeans.isEmpty()
                            practiceDataBeans.add(practiceDataBean)
                        }
                    }
                    outer.listener?.onSuccsess(practiceDataBeans)
                }
            }

            override fun onFailure(modle1: BaseModle<List<TopicPageNumBean>>?, e: Throwable) {
                outer.listener?.onFailure(null, e)
            }

            override fun onComplete() {
            }

        }

        override fun onFailure(modle: BaseModle<Map<String, List<CateNameBean>>>?, e: Throwable) {
            listener?.onFailure(null, e)
        }

        override fun onComplete() {
        }

    }
}
