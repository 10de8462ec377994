/*
 * Base for the app's activities: onCreate sets a shared outer layout, puts the subclass layout
 * from getLayoutId into its BaseOuterLayer, sets up the immersive status bar and EventBus, then
 * runs the hooks initView, initData, handleView and business in that order. Loading, empty and
 * error states are shown as substitutes inside that outer layer, found through getCachedView. A
 * separate Dialog, built lazily, serves showProgressDialog. Lifecycle callbacks log to xlog and
 * report page start and end to Umeng, and a touch-down outside the focused EditText hides the soft
 * keyboard.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import ui.loading.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also a SlidingPaneLayout listener: a pane that reports to it finishes the activity once the pane
 * fully opens.
 */
abstract class BaseActivity : RxAppCompatActivity(), BaseUiContext,
    SlidingPaneLayout.PanelSlideListener {

    /**
     * Set from the runtime class, so it holds the concrete subclass name; it is the tag of each
     * lifecycle log here.
     */
    protected val simpleName: String


    private var immersionBar: ImmersionBar? = null
    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    private var progressDialog: Dialog? = null
    private var alertDialog: LoadingDialog? = null //加载弹框
    /**
     * Created on first use by getCachedView; maps view ids to views found by findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null


    init {
        simpleName = this.javaClass.simpleName
    }


    /**
     * 判断点击坐标是否落在EditText之外
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds are window coordinates from getLocationInWindow, compared strictly.
            // Example: an EditText at (100, 200) sized 300x50 spans x 100..400 and y 200..250, so
            // a tap at (50, 220) returns true, and so does a tap exactly on x = 100.
            val inRange = (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom)
            if (!inRange) {
                return true
            }
        }
        // When the focused view is null or not an EditText, the touch never counts as outside, so
        // the keyboard is left as it is.
        return false
    }

    /**
     * The non-null cast needs baseOutLayer from the layout set in onCreate, so call this only
     * after onCreate.
     */
    fun showLoading() {
        (getCachedView(R.id.baseOutLayer) as BaseOuterLayer).showSubstitute(BaseSubstituteEnum.loadingwithpage,null)
    }

    /**
     * Dismisses the progress dialog if it is showing, printing any exception, and also hides the
     * outer layer's substitute, so both loading forms are cleared.
     */
    fun dismissProgressDialog() {
        progressDialog?.let {
            if (progressDialog!!.isShowing) {
                try {
                    progressDialog!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        (getCachedView(R.id.baseOutLayer) as BaseOuterLayer).hideSubstitute()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, once per gesture; subclasses turn this off through
        // isTouchHideKeyboardEnabled.
        if (isTouchHideKeyboardEnabled() && ev.action == MotionEvent.ACTION_DOWN) { //拦截MotionEvent.ACTION_DOWN事件,并判断是否点击的是输入框以外的区域。
            val v = currentFocus
            if (isTouchOutsideEditText(v, ev)!!) { //隐藏软键盘
                val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

        }
        // The event always goes on to super, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        Log.e(simpleName, "onCreate")
        super.onCreate(savedInstanceState)
        // Must come before any getCachedView call, since baseOutLayer lives in this layout;
        // initContent then puts the subclass layout inside it.
        setContentView(R.layout.duiabang_activity_base)
        val baseLayer = getCachedView(R.id.baseOutLayer) as BaseOuterLayer?
        baseLayer?.initContent(this, getLayoutId())
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val model = Build.MODEL
            android.util.Log.e("xinhao", model.toString() + "")
            // Build.MODEL is matched case-sensitively: models containing vivo or OPPO get the
            // immersive bar only from API 23, all others from API 21.
            if (!model.contains("vivo") && !model.contains("OPPO")) {
                initImmersionBar()
            } else {//初始化沉浸式
                if (Build.VERSION.SDK_INT >= 23) {
                    initImmersionBar()
                }
            }
        }
        // EventBus throws when a subscriber is registered twice, hence the check; basegetEvent
        // gives this class the @Subscribe method that register requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Delivered at once to each String subscriber registered now, this activity's basegetEvent
        // included.
        EventBus.getDefault().post("0")
        initView()
        initData()
        handleView()
        business()
    }

    override fun onDestroy() {

        super.onDestroy()
        Log.e(simpleName, "onDestroy")
        if (immersionBar != null) {
            immersionBar = null
        }
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this)
    }

    //单击事件    //每个具体的activity派发过来的事件
    abstract override fun click(view: View)

    override fun onPanelClosed(panel: View) {

    }

    override fun onPanelOpened(panel: View) {

        finish()
        // Removes the close animation of the finished activity.
        overridePendingTransition(0, 0)

    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {

    }

    override fun onPause() {

        super.onPause()
        Log.e(simpleName, "onPause")
        // onPageEnd here and onPageStart in onResume use the same localClassName key, so each
        // resume and pause pair is one page visit.
        MobclickAgent.onPageEnd("" + localClassName)
        MobclickAgent.onPause(applicationContext)
        XlogApi.e("PagePathPause", localClassName)
    }

    override fun onRestart() {

        super.onRestart()
        Log.e(simpleName, "onRestart")

    }

    override fun onResume() {

        super.onResume()
        Log.e(simpleName, "onResume")
        MobclickAgent.onPageStart("" + localClassName)
        MobclickAgent.onResume(applicationContext)
        XlogApi.e("PagePathResume", localClassName)
    }

    override fun onStart() {

        super.onStart()
        Log.e(simpleName, "onStart")

    }

    /**
     * Hides the substitute and the alert dialog; the progress dialog is dismissed only by
     * dismissProgressDialog.
     */
    fun dismissAllDialogs() {
        (getCachedView(R.id.baseOutLayer) as BaseOuterLayer).hideSubstitute()
        dismissAlertDialog()
    }


    fun getAppContext(): Context {
        return applicationContext
    }


    protected fun getImmersionBar(): ImmersionBar? {
        return immersionBar
    }

    fun getSimpleName2(): String {
        return simpleName
    }



    fun showProgressDialog(message: String? = null) {
        if (progressDialog == null) {
            // The dialog is built once and passes KeyBlocker, so Home and Search are consumed,
            // while Back still cancels it and taps outside do not.
            progressDialog = Dialog(this, R.style.KjbLibActionSheetDialogStyle)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setOnKeyListener(KeyBlocker)
            progressDialog!!.setCancelable(true)
            progressDialog!!.setContentView(R.layout.duiabang_dialog_loading_process)
        }
        try {
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hides the outer layer's substitute even when no dialog is showing.
     */
    fun dismissAlertDialog() {

        alertDialog?.let {
            if (alertDialog!!.isShowing) {
                try {
                    alertDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        (getCachedView(R.id.baseOutLayer) as BaseOuterLayer).hideSubstitute()

    }

    /**
     * 沉浸式状态栏
     */
    open fun initImmersionBar(color:Int=-1) {
        // Each call builds a new ImmersionBar and replaces the stored one; a color of -1 or below
        // picks R.color.bang_color4, and any other value goes to statusBarColor in its place.
        immersionBar = ImmersionBar.with(this)
        immersionBar?.fitsSystemWindows(true)
            ?.statusBarDarkFont(true, 0.2f)
            ?.statusBarColor(if (color<=-1)R.color.bang_color4 else color)
            ?.navigationBarEnable(false)
            ?.fullScreen(false)
            ?.init()
    }


    /**
     * Return false to keep the keyboard open on touches outside the focused EditText.
     */
    open fun isTouchHideKeyboardEnabled() = true


    fun showEmpty(symbol: BaseSubstituteEnum, function: ((BaseSubstituteEnum) -> Unit)? = null) {
        // loading goes to showLoading, which shows loadingwithpage; every other value and the
        // optional callback go to the outer layer unchanged.
        if (symbol == BaseSubstituteEnum.loading) {
            showLoading()
        } else {


            (getCachedView(R.id.baseOutLayer) as BaseOuterLayer).showSubstitute(symbol, function)
        }
    }

    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = null
        // A stored null counts as a miss, so a view that was not found is looked up again on each
        // call.
        if (viewCache!![id].also { v = it } == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }


    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun basegetEvent(o: String) {
    }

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
    open fun getViewContext(): Context = this

    open fun onShowLoading() = showLoading()

    /**
     * Goes through dismissProgressDialog, so it hides both the progress dialog and any substitute.
     */
    open fun onHideLoading() = dismissProgressDialog()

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

    /**
     * Layout resource that onCreate places inside the BaseOuterLayer.
     */
    abstract fun getLayoutId(): Int

}
