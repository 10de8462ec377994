/*
 * Base activity that drives one fixed setup order from onCreate: window theme, layout inflation,
 * content view, optional system-bar styling, then the BaseViewContract hooks from data-before-view
 * through listeners. The inflated root is kept so FBIA can look up child views. That root is set
 * in onCreate and cleared in onDestroy, so FBIA works only between the two.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evdanix.tool_core.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends BaseLogActivity implements BaseViewContract {

    private static final String TAG = "BaseActivity";
    private View inflateView;
    public ImmersionBar mImmersionBar;

    LayoutInflater inflater;

    /**
     * Searches only the root inflated in onCreate, not the whole window, and the result is cast to
     * whatever view type the caller assigns it to.
     */
    public final <VIEW extends View> VIEW FBIA(int resId) {
        return inflateView.findViewById(resId);
    }


    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView because Android requires window features
        // to be requested before any content is added.
        resetWindowTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        inflateView = inflater.inflate(getCreateViewLayoutId(), null);
        setContentView(inflateView);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initDataBeforeView();
        findView(inflateView, savedInstanceState);
        initView(inflateView, savedInstanceState);
        initDataAfterView();
        initListener();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inflateView = null;
        inflater = null;
        if (mImmersionBar != null) {
            mImmersionBar = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 决定当前界面是否有沉浸式处理,重载为false，可以把statusBar的处理移除当前Activity
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }



}
