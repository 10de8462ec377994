/*
 * Callbacks for refresh, load-more, follow, empty and network-error states on a topic detail view.
 */
package forum.view

import app.ui.base.BaseView

interface TopicDetailView : BaseView {
    fun showRefreshing()
    fun hideRefreshing()
    fun showLoadMore()
    fun hideLoadMore()
    fun setFollowed(isFollowed: Boolean)
    fun showEmptyView()
    fun hideEmptyView()
    fun showNetworkError()
}
