/*
 * Shows a paged list from TopicListView, in its collect mode for the user id in
 * UserHelper.POST_PERSON_UID, inside a refresh layout that supports pull-down and pull-up.
 * initView sets up the list and starts the first load. handleView ties each refresh gesture to the
 * matching load on the list. The ErrorToastView callbacks show a full-screen placeholder only
 * while the list is empty, and show a toast for server errors.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ErrorToastView
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import kotlinx.android.synthetic.main.lt_fragment_collect_radio.*
import utils.ToastUtils2

class CollectRadioFragment : BaseFragment(), ErrorToastView {
    override fun getLayoutId() = R.layout.lt_fragment_collect_radio

    override fun initView() {
        fragment_collect_radio_rv?.run {
            // The fragment itself is passed as the callback, together with the list type and the
            // user id.
            setCallbackWithWillSelectedUserId(this@CollectRadioFragment, TopicListView.collectType(), UserHelper.POST_PERSON_UID)
            startLoad(null)
        }
    }

    override fun handleView() {
        fragment_mine_collect_radio_refresh_layout?.setOnRefreshListener {
            // Clears any placeholder before reloading, so it does not stay on top of fresh rows.
            dismissAll()
            // The completion callback stops the refresh spinner once the load ends.
            fragment_collect_radio_rv?.pullDownLoadMore {
                fragment_mine_collect_radio_refresh_layout?.finishRefresh()
            }
        }
        fragment_mine_collect_radio_refresh_layout?.setOnLoadMoreListener {
            dismissAll()
            fragment_collect_radio_rv?.pullUpLoadMore {
                fragment_mine_collect_radio_refresh_layout?.finishLoadMore()
            }
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        // Returns if the view is gone. If the list already has rows (itemCount 3, for example),
        // the placeholder is skipped so those rows stay visible. A null adapter counts as 0 rows.
        if ((view?.findViewById<RecyclerView>(R.id.fragment_collect_radio_rv) ?: return).adapter?.itemCount ?: 0 > 0) {
            return
        }
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        if ((view?.findViewById<RecyclerView>(R.id.fragment_collect_radio_rv) ?: return).adapter?.itemCount ?: 0 > 0) {
            return
        }
        // The retry action calls autoRefresh(0), which fires the refresh listener set in
        // handleView.
        showEmpty(BaseSubstituteEnum.noNet, {
            dismissAll()
            fragment_mine_collect_radio_refresh_layout?.autoRefresh(0)
        })
    }

    override fun onServerError(throwable: Throwable) {
        val message = getString(R.string.mobile_wrong_server_exception)
        showToast(message)
    }

    override fun showToast(toastString: String) {
        ToastUtils2.show(context, toastString)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if ((view?.findViewById<RecyclerView>(R.id.fragment_collect_radio_rv) ?: return).adapter?.itemCount ?: 0 > 0) {
            return
        }
        showEmpty(BaseSubstituteEnum.loadingFail, {
            dismissAll()
            fragment_mine_collect_radio_refresh_layout?.autoRefresh(0)
        })
    }

    override fun onDestroyView() {
        // Releases the list only when the activity is finishing. The `!!` on activity needs the
        // fragment to be attached.
        if (activity!!.isFinishing) {
            fragment_collect_radio_rv?.onDestroy()
        }
        super.onDestroyView()
    }

    override fun click(view: View) {

    }
}
