/*
 * Base for the app's fragments: onCreateView inflates the shared outer layout, and onViewCreated
 * puts the subclass layout from getLayoutId into its BaseOuterLayer before calling initData,
 * initView, handleView and business. Loading, empty and error states are substitutes in that
 * layer, reached through getCachedView. Its cache belongs to one view hierarchy and is cleared in
 * onDestroyView. The host activity is stored on attach for attachedActivity and read once into a
 * lazy for nonNullActivity, and the fragment is registered with EventBus from onAttach to
 * onDetach.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import ui.loading.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

abstract class BaseFragment : RxFragment(), BaseUiContext {

    private var loadingDialog: LoadingDialog? = null
    /**
     * Set in onAttach and again in onActivityCreated; read through attachedActivity.
     */
    private var activity: Activity? = null
    private var requestCalls: List<Call<*>>? = null
    private var rootView: View? = null

    private val activityLazy: Lazy<Activity>

    private var viewCache: HashMap<Int, View?>? = null


    init {
        // Resolved on the first nonNullActivity read and kept after that; a read before attach
        // throws from the !!.
        activityLazy = lazy { attachedActivity!! }
    }


    fun showEmpty(symbol: BaseSubstituteEnum, function: ((BaseSubstituteEnum) -> Unit)? = null) {
        // loading and loadingwithpage both go to showLoading; other values reach the outer layer
        // only while the view exists, otherwise nothing happens.
        if (symbol == BaseSubstituteEnum.loading) {
            showLoading()
        } else if (symbol == BaseSubstituteEnum.loadingwithpage) {
            showLoading()
        } else (getCachedView(R.id.baseOutLayer) as BaseOuterLayer?)?.showSubstitute( symbol,function)
    }

    fun showLoading() {
        (getCachedView(com.evdanix.duiba.duiabang_core.R.id.baseOutLayer) as BaseOuterLayer?)
            ?.showSubstitute(BaseSubstituteEnum.loadingwithpage,null)
    }

    protected fun cancelRequests() {
        // Cancels each call in requestCalls that is not already canceled; a null or empty list
        // does nothing.
        if (requestCalls != null && requestCalls!!.size > 0) {
            for (call in requestCalls!!) {
                if (call != null && !call.isCanceled) {
                    call.cancel()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseFragment", "onCreate " + javaClass.simpleName + " " + tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the shared outer layout is inflated here; onViewCreated adds the subclass layout.
        rootView = inflater.inflate(R.layout.duiabang_activity_base, container, false)
        return rootView
    }

    override fun onDestroy() {
        Log.d("BaseFragment", "onDestroy " + javaClass.simpleName + " " + tag)
        super.onDestroy()
        // Runs after super.onDestroy, so pending calls are cancelled as the fragment goes away.
        cancelRequests()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the hierarchy just destroyed, so they are dropped before a
        // new view is created.
        clearCachedViews()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        Log.d("BaseFragment", "onPause " + javaClass.simpleName + " " + tag)
        super.onPause()
    }

    override fun onResume() {
        Log.d("BaseFragment", "onResume " + javaClass.simpleName + " " + tag)
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val baseLayer = getCachedView(com.evdanix.duiba.duiabang_core.R.id.baseOutLayer) as BaseOuterLayer?
        baseLayer?.initContent(nonNullActivity, getLayoutId())
        // Hook order here is initData before initView, the reverse of BaseActivity.
        initData()
        initView()
        handleView()
        business()

    }

    val attachedActivity: Activity?
        get() = activity
    val nonNullActivity: Activity get() = activityLazy.value

    abstract fun getLayoutId(): Int
    open fun initData() {}
    open fun initView() {}

    /**
     * Optional steps after initView: handleView binds the views of the layout, business starts
     * the page's work (listeners, the first load). Each runs once, in that order.
     */
    open fun handleView() {}

    open fun business() {}

    // Defaults for the pages that implement app.ui.base.BaseView (and ErrorToastView): loading
    // shows the page's loading substitute, each failure its placeholder.
    open fun getViewContext(): Context = nonNullActivity

    open fun onShowLoading() = showLoading()

    /**
     * dismissAll hides the substitute and the loading dialog.
     */
    open fun onHideLoading() = dismissAll()

    open fun onNetError(throwable: Throwable) = showNoNetPlaceholder(throwable)

    /**
     * Load and server errors both show loadingFail; these defaults ignore the throwable.
     */
    open fun onLoadError(throwable: Throwable) = showWrongStatePlaceholder(throwable)

    open fun onServerError(throwable: Throwable) = showOtherWrongPlaceholder(throwable)

    open fun onEmptyData(throwable: Throwable) = showEmpty(BaseSubstituteEnum.dataEmpty)

    open fun showNoNetPlaceholder(throwable: Throwable) = showEmpty(BaseSubstituteEnum.noNet)

    open fun showWrongStatePlaceholder(throwable: Throwable) = showEmpty(BaseSubstituteEnum.loadingFail)

    open fun showOtherWrongPlaceholder(throwable: Throwable) = showEmpty(BaseSubstituteEnum.loadingFail)

    fun dismissAll() {
        (getCachedView(com.evdanix.duiba.duiabang_core.R.id.baseOutLayer) as BaseOuterLayer?)?.hideSubstitute()
        dismissAlertDialog()
    }

    fun getAppContext(): Context? {
        // Returns the host activity rather than the application context, and throws if the
        // fragment was never attached.
        return nonNullActivity
    }

    fun dismissAlertDialog() {
        loadingDialog?.let {
            if (loadingDialog!!.isShowing) {
                try {
                    loadingDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        (getCachedView(com.evdanix.duiba.duiabang_core.R.id.baseOutLayer) as BaseOuterLayer?)?.hideSubstitute()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // EventBus throws on a second registration of the same subscriber, hence the check;
        // onEvent supplies the @Subscribe method that register requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Delivered at once to each registered String subscriber, this fragment's onEvent
        // included.
        EventBus.getDefault().post("0")
    }

    open fun clearCachedViews() {
        viewCache?.clear()
    }

    // 在根视图已销毁时返回null
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss and is looked up again; while getView() is null, nothing
        // is looked up or cached.
        var v: View? = viewCache!![id]
        if (v == null) {
            val root = getView() ?: return null
            v = root.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onEvent(o: String) {
    }


}
