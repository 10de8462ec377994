/*
 * Declares the two practice-data requests whose results are delivered asynchronously to an
 * OnHttpResponseListenner2 callback.
 */
package practice

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean

interface PracticeModel {
    fun getCategoryNameList(listener: OnHttpResponseListenner2<List<PracticeDataBean>>?)
    fun getAnswer(listener: OnHttpResponseListenner2<AnswersBean>)
}
