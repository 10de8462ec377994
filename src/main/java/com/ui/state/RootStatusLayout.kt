/*
 * setStatusManager must come first: until then showLoading, showEmpty and showError return at
 * once. Each state view is built on its first show, added at full size, then reused; the loading
 * view is kept here, while the empty and error views are stored back on the manager. show makes
 * the one target visible and every other child gone.
 */
package com.ui.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import ui.status.OnRetryListener
import ui.status.StatusLayoutManager

/**
 * The root view of a [StatusLayoutManager]: holds the content and, on demand, the loading, empty
 * and error layouts that the manager names, showing one of them at a time.
 */
class RootStatusLayout(context: Context) : FrameLayout(context) {
    private var statusManager: StatusLayoutManager? = null
    private var onRetryListener: OnRetryListener? = null
    private var contentView: View? = null
    private var loadingView: View? = null

    fun setStatusManager(manager: StatusLayoutManager) {
        statusManager = manager
        // A ready content view wins over the layout id; an id of 0 means no layout.
        contentView = manager.contentView
            ?: if (manager.contentLayoutId != 0) LayoutInflater.from(context).inflate(manager.contentLayoutId, this, false) else null
        contentView?.let { addChild(it) }
    }

    fun setOnRetryListener(listener: OnRetryListener?) {
        onRetryListener = listener
    }

    fun showContent() {
        show(contentView)
    }

    fun showLoading() {
        val manager = statusManager ?: return
        // Inflated once; with a zero id there is no loading view, and the current view stays.
        if (loadingView == null && manager.loadingLayoutId != 0) {
            loadingView = LayoutInflater.from(context).inflate(manager.loadingLayoutId, this, false)
            addChild(loadingView!!)
        }
        show(loadingView)
    }

    fun showEmpty() {
        val manager = statusManager ?: return
        if (manager.emptyView == null) {
            manager.emptyView = inflateState(manager.emptyViewStub, manager.emptyLayoutId)
        }
        show(manager.emptyView)
    }

    fun showError() {
        val manager = statusManager ?: return
        if (manager.errorView == null) {
            // The order is the error stub, then the error layout, then the network error layout.
            manager.errorView = inflateState(manager.errorViewStub, manager.errorLayoutId)
                ?: inflateState(null, manager.networkErrorLayoutId)
            // The listener is read at click time, so one set later still gets the retry.
            manager.errorView?.setOnClickListener { onRetryListener?.onRetry() }
        }
        show(manager.errorView)
    }

    private fun inflateState(stub: ViewStub?, layoutId: Int): View? {
        // ViewStub.inflate needs a parent, so a detached stub is added here first and its view
        // takes the stub's place; a stub that already has a parent is skipped.
        if (stub != null && stub.parent == null) {
            addChild(stub)
            return stub.inflate()
        }
        if (layoutId != 0) {
            return LayoutInflater.from(context).inflate(layoutId, this, false).also { addChild(it) }
        }
        return null
    }

    private fun addChild(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        // The view is first detached from any old parent, since a view can have only one parent.
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [target] alone; with nothing to show, the current view stays. */
    private fun show(target: View?) {
        if (target == null) return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === target) View.VISIBLE else View.GONE
        }
    }
}
