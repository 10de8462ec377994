/*
 * Base for screens that turns a subclass's layout and ViewModel into a running activity. onCreate
 * first fixes the window: no title, immersive status bar, full screen and orientation. It then
 * inflates getLayoutId(), optionally wraps it in a StatusLayoutManager with empty and
 * network-error pages, and only then creates and observes the ViewModel before calling initData,
 * initView, initListener and loadData in that order. The ViewModel talks back through two LiveData
 * streams: integer status codes that drive a loading dialog or the status layout, and toast
 * messages; each handled value is reset so it acts once. Subclasses tune behaviour through the
 * protected flags and the overridable hook methods.
 */
package com.torvofen.app.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.torvofen.app.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import mvvm.BaseView;
import mvvm.BaseViewModel;
import ui.status.OnRetryListener;
import ui.status.StatusLayoutManager;
import vipdialog.LoadingDialog;

public abstract class KjsBaseActivity extends RxAppCompatActivity implements BaseView , OnRetryListener{
    /**
     * These flags are read once, by initWindow inside onCreate, so a subclass must set them in
     * field initializers or its constructor; changing them later has no effect.
     */
    protected boolean immersionEnabled=true;//是否要沉浸式
    protected boolean fullScreen=false;    //是否要全屏
    protected boolean landscape=false;//是否横屏，为false则竖屏
    /**
     * onCreate overwrites this with isDarkStatusBar() before the window is set up, so override
     * that method rather than assigning the field.
     */
    protected boolean darkStatusBar=true;//是否要改变深色
    /**
     * Stays null when isStatusLayoutEnabled() returns false; status codes 4 to 6 are then ignored.
     */
    protected StatusLayoutManager statusLayout;//改版的错误布局
    protected ImmersionBar immersionBar;
    /**
     * At most one dialog is tracked; showLoadingDialog replaces any earlier one.
     */
    private Dialog loadingDialog;
    private BaseViewModel viewModel;

    public KjsBaseActivity() {
        TextUtils.isEmpty(getClass().getSimpleName());
    }

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        immersionBar=ImmersionBar.with(this);
        // darkStatusBar is applied by a later statusBarDarkFont call in the same chain than the
        // fixed true setting. ADJUST_RESIZE lets the content shrink when the soft keyboard opens.
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(getStatusBarColor()).navigationBarEnable(false).fullScreen(false).statusBarDarkFont(darkStatusBar).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }

    private void initWindow() {
        //处理沉浸式
        if(immersionEnabled){
            initImmersionBar();
        }
        if(fullScreen){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Orientation is always forced: portrait unless landscape is true.
        if (landscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private View createContentView() {
        // A layout id of 0 means none was given, so creation fails fast with IllegalStateException
        // instead of inflating nothing.
        if (getLayoutId() == 0) {//必须获取值
            throw new IllegalStateException("getLayoutId() 必须调用,且返回正常的布局ID");
        }
        // Inflating with a null parent drops the root's XML layout params; onCreate supplies
        // MATCH_PARENT params when it sets the content view.
        View mContentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        //构建状态布局
        if (isStatusLayoutEnabled()) {
            return wrapWithStatusLayout(mContentView);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            return mContentView;
        }
    }

    private void observeViewModel() {
        BaseViewModel mBaseViewModel = viewModel;
        // Without a ViewModel no observers are attached, so the handlers below, which dereference
        // viewModel, never run.
        if (mBaseViewModel == null) {
            return;
        }

        mBaseViewModel.mViewStatusLiveData.observe(this, this::onViewStatusChanged);

        mBaseViewModel.mToastLiveData.observe(this, this::onToastChanged);
    }

    private View wrapWithStatusLayout(View mContentView) {
        StatusLayoutManager.Builder builder = StatusLayoutManager.Companion.createBuilder(this)
                .setContentView(mContentView);
        // A hook that returns 0 selects the bundled default page; a subclass that returns its own
        // layout id gets that layout instead.
        builder.setEmptyLayoutId(getNotDataLayoutId() == 0 ? R.layout.kjs_fragment_not_data : getNotDataLayoutId());
        builder.setNetworkErrorLayoutId(getNetErrorLayoutId() == 0 ? R.layout.kjs_fragment_net_error_data : getNetErrorLayoutId());
        // The built manager is kept in statusLayout so that status codes can switch pages later.
        // Its root view, which holds the content, becomes the activity's content.
        return (statusLayout = builder.onRetryListener(this)
                .build())
                .getRootView();
    }

    private void onViewStatusChanged(Integer mViewStatus) {
        //-1表示没有待处理的状态
        if (mViewStatus != -1) {
            switch (mViewStatus) {
                case 1:
                    showProgressDialog();
                    break;
                case 2:
                    showCancelableProgressDialog();
                    break;
                case 3:
                    dismissProgressDialog();
                    break;
                case 4:
                    if (statusLayout != null) {
                        statusLayout.showLoading();
                    }
                    break;
                case 5:
                    if (statusLayout != null) {
                        statusLayout.showError();
                    }
                    break;
                case 6:
                    if (statusLayout != null) {
                        statusLayout.showEmpty();
                    }
                    break;
                default:
            }

            // Posting -1 marks the value as handled, so a later delivery of the stored value does
            // not repeat the action.
            viewModel.mViewStatusLiveData.postValue(-1);
        }
    }

    private void onToastChanged(String mToastMsg) {
        // Null or empty messages are skipped. After a toast is shown, null is posted so the same
        // message is not shown again on redelivery.
        if (!TextUtils.isEmpty(mToastMsg)) {
            showToast(mToastMsg);
            viewModel.mToastLiveData.postValue(null);
        }
    }

    private void showLoadingDialog(boolean cancelable) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes HOME and SEARCH presses. BACK returns false so the
                // dialog's own cancel rule decides; with cancelable false the dialog stays open.
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    event.getAction();
                    return false;
                } else {
                    return false;
                }
            }
        };
        // A showing dialog is dismissed first so only the new one is tracked; one that is not
        // showing is simply replaced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        loadingDialog = new LoadingDialog(this, R.style.KjsLoadingDialog);
        // Touches outside never dismiss the dialog, even when cancelable is true; only BACK can
        // then cancel it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(keyListener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void showCancelableProgressDialog() {
        showLoadingDialog(true);
    }

    public void dismissProgressDialog() {
        // A dialog that is not showing keeps its reference here; onDestroy clears it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        darkStatusBar =isDarkStatusBar();//在初始化window之前就确定状态栏字体颜色
        initWindow();
        View contentView = createContentView();
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewModel = createViewModel();

        observeViewModel();

        // initView receives the status layout's root when wrapping is enabled, not the inflated
        // layout itself.
        initData(savedInstanceState);

        initView(contentView);
        initListener();
        loadData();
    }

    /**
     * 初始化界面
     * @param contentView 根布局
     */
    public abstract void  initView(View contentView);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so it is not left attached to this activity's window
        // after destruction.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
    @Override
    public void onRetry() {
        //重试被点击
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示进度
     */
    public void showProgressDialog() {
        showLoadingDialog(false);
    }

    /**
     * 显示消息
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取空页面的布局:如果返回0，则显示默认布局
     */
    protected int getNotDataLayoutId() {
        return 0;
    }

    /**
     * 获取网络错误界面的布局:如果返回0,则显示默认的布局
     */
    protected int getNetErrorLayoutId() {
        return 0;
    }


    /**
     * 获取状态栏颜色
     */
    @ColorRes
    public int getStatusBarColor(){
        return R.color.white;
    }

   /**
     * 是否监听状态布局（空布局，网络错误布局）
     */
    public boolean isStatusLayoutEnabled() {
        // When false, the content is shown unwrapped and statusLayout remains null.
        return true;
    }

    /**
     * 状态栏字体是否是深色，默认是深色
     * @return 返回是，则状态栏字体为深色，否则返回为false，则为亮色
     */
    protected boolean isDarkStatusBar() {
        return true;
    }
}
