/*
 * Contract for an MVP view: loading indicators, a Context, and separate hooks for network, load
 * and empty-data failures.
 */
package app.ui.base

import android.content.Context

/**
 * mvp  view
 */
interface BaseView {

    fun onShowLoading()

    fun onHideLoading()

    fun getViewContext(): Context

    fun onNetError(throwable: Throwable)

    /**
     * 加载错误 - 加载失败
     */
    fun onLoadError(throwable: Throwable)

    fun onEmptyData(throwable: Throwable)

}
