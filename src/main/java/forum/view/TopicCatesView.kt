/*
 * Callbacks a view implements to show topic categories, errors, empty states and loading.
 */
package forum.view

import app.ui.base.BaseView
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates

interface TopicCatesView : BaseView {
    fun showTopicCates(topicCates: List<TopicCates>)
    fun showError()
    fun showEmpty()
    fun hideLoading()
}
