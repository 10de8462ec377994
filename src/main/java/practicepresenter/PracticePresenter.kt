package practicepresenter

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import practice.PracticeModel
import practice.PracticeModelImpl

/**
 * Drives the practice view: loads the categories with their counts through PracticeModel and
 * shows them, one indicator dot a page (the selected category's dot on); refresh loads the latest
 * real exam answer. The view is told "refreshing" while the categories load.
 */
class PracticePresenter(private val view: ViewCallback) {

    interface ViewCallback {
        fun showPracticeData(dataBean: List<PracticeDataBean>, iconList: MutableList<Boolean>)
        fun setRefreshing(refreshing: Boolean)
        fun showAnswers(answersBean: AnswersBean)
    }

    private var model: PracticeModel? = null
    private val disposables = CompositeDisposable()

    /**
     * Attaches the model (once) and cancels the requests of an earlier load still running, so
     * only the newest load reaches the view.
     */
    fun attach() {
        if (model == null) {
            model = PracticeModelImpl()
        }
        disposables.clear()
    }

    /**
     * Loads the categories; the view shows them with one dot a page.
     */
    fun requestData() {
        view.setRefreshing(true)
        model?.getCategoryNameList(object : OnHttpResponseListenner2<List<PracticeDataBean>>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccsess(t: List<PracticeDataBean>?) {
                view.setRefreshing(false)
                t?.let { list ->
                    view.showPracticeData(list, list.map { it.isSelect }.toMutableList())
                }
            }

            override fun onFailure(t: List<PracticeDataBean>?, throwable: Throwable) {
                view.setRefreshing(false)
            }
        })
    }

    /**
     * Loads the latest real exam answer; the view shows its title and reply time.
     */
    fun refresh() {
        model?.getAnswer(object : OnHttpResponseListenner2<AnswersBean>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccsess(t: AnswersBean?) {
                t?.let { view.showAnswers(it) }
            }

            override fun onFailure(t: AnswersBean?, throwable: Throwable) {
            }
        })
    }
}
