/*
 * Configures a status screen around a RootStatusLayout. Builder collects layout ids, view stubs, a
 * content view and a retry listener, and build passes the builder to the constructor, which copies
 * these values into mutable properties. Initialization then creates the RootStatusLayout and gives
 * it this manager and the retry listener. showLoading, showEmpty and showError only forward to
 * that layout, and getRootView returns it. Builder's constructor is internal, so callers outside
 * the module start from createBuilder.
 */
package ui.status

import android.content.Context
import android.view.View
import android.view.ViewStub
import androidx.annotation.LayoutRes
import com.ui.state.RootStatusLayout

class StatusLayoutManager(builder: Builder) {
    private var statusLayout: RootStatusLayout? = null
    var context: Context = builder.context
    //内容布局
    var contentLayoutId = builder.contentLayoutId
    var contentView: View? = builder.contentView

    /**
     * 加载中布局资源id
     */
    var loadingLayoutId = builder.loadingLayoutId
    /**
     * 没网络布局资源id
     */
    var offlineLayoutId = builder.offlineLayoutId
    /**
     * 空数据布局资源ViewStub
     */
    var emptyViewStub: ViewStub? = builder.emptyViewStub
    var emptyLayoutId: Int = builder.emptyLayoutId
    /**
     * Starts null, and this class never assigns it.
     */
    var emptyView: View? = null
    /**
     * 自定义异常布局资源ViewStub
     */
    var customViewStub: ViewStub? = builder.customViewStub
    /**
     * 自定义异常布局View
     */
    var customView: View? = null
    /**
     * 错误布局资源id
     */
    var networkErrorLayoutId = builder.networkErrorLayoutId

    //错误布局资源ViewStub
    var errorViewStub: ViewStub? = builder.errorViewStub
    var errorLayoutId: Int = builder.errorLayoutId
    var errorView: View? = null

    /**
     * Only init assigns statusLayout, and it is never null after that, so this call cannot fail.
     */
    fun getRootView(): View {
        return statusLayout!!
    }

    /**
     * This method and the two after it keep no state of their own and only forward to the layout.
     */
    fun showLoading() {
        statusLayout?.showLoading()
    }

    fun showEmpty() {
        statusLayout?.showEmpty()
    }

    fun showError() {
        statusLayout?.showError()
    }

    /**
     * Builder for [StatusLayoutManager].
     */
    class Builder internal constructor(val context: Context) {
        //加载中布局资源id
        var loadingLayoutId = 0

        //没网络布局资源id
        var offlineLayoutId = 0
        /**
         * 空数据布局资源ViewStub
         */
        var emptyViewStub: ViewStub? = null
        /**
         * The builder keeps both a stub and a raw id; setEmptyLayout fills only the stub and
         * leaves this id at 0.
         */
        var emptyLayoutId: Int = 0

        /**
         * 自定义异常布局资源ViewStub
         */
        var customViewStub: ViewStub? = null

        //网络错误布局资源id
        var networkErrorLayoutId = 0

        //错误布局资源ViewStub
        var errorViewStub: ViewStub? = null
        var errorLayoutId = 0
        //内容布局
        var contentLayoutId = 0
        /**
         * The setter is hidden from Java, so Java callers use setContentView, which returns the
         * builder for chaining.
         */
        @set:JvmSynthetic
        var contentView: View? = null
        var onRetryListener: OnRetryListener? = null
        fun build(): StatusLayoutManager {
            return StatusLayoutManager(this)
        }

        fun setContentView(contentLayoutView: View): Builder {
            contentView = contentLayoutView
            return this
        }
        /**
         * 设置空数据布局
         *
         * @param layoutResId 空数据布局资源文件
         */
        fun setEmptyLayout(@LayoutRes layoutResId: Int): Builder {
            // Each call makes a new, not yet inflated ViewStub, so a repeated call replaces the
            // earlier stub.
            emptyViewStub = ViewStub(context)
            emptyViewStub!!.layoutResource = layoutResId
            return this
        }

        /**
         * 设置自定义异常布局
         *
         * @param layoutResId 自定义异常布局资源文件
         */
        fun setCustomLayout(@LayoutRes layoutResId: Int): Builder {
            customViewStub = ViewStub(context)
            customViewStub!!.layoutResource = layoutResId
            return this
        }

        fun onRetryListener(onRetryListener: OnRetryListener): Builder {
            this.onRetryListener = onRetryListener
            return this
        }

        fun setContentLayoutId(contentLayoutId: Int): Builder {
            this.contentLayoutId = contentLayoutId
            return this
        }

    }

    companion object {
        fun createBuilder(context: Context): Builder {
            return Builder(context)
        }
    }

    /**
     * Declared last, so it runs after every property initializer above, and the layout can already
     * read all copied settings when it receives this manager.
     */
    init {
        //status布局
        statusLayout = RootStatusLayout(context)
        statusLayout!!.setStatusManager(this)
        statusLayout!!.setOnRetryListener(builder.onRetryListener)
    }
}
