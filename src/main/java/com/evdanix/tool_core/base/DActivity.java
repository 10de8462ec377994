/*
 * Activity base that adds a four-state loading view, EventBus registration, Umeng page and session
 * tracking, a window theme and leveled logging to BaseActivity. Subclasses bind a
 * ProgressFrameLayout with initLoadingView and switch it with setLoadingLayoutState, where the
 * error state wires its click to RequestInterfaceAgain. Registration in onCreate pairs with
 * unregistration in onDestroy, and the analytics calls in onResume and onPause bracket each
 * visible period.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.IntDef;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 继承的基类,用来重写生命周期方法
 */
public abstract class DActivity extends BaseActivity implements ViewClickListener {

    public ProgressFrameLayout loading_layout;
    // LoadingView的四种状态
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int EMPTY = 2;
    public static final int RELOAD = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOADING, SUCCESS, EMPTY, RELOAD})
    public @interface LoadingState {
    }

    /**
     * 设置loadingView的初始化
     *
     * @param layout_loading 控件的布局id
     */
    protected void initLoadingView(int layout_loading) {
        // Must run after BaseActivity has inflated the root, for example from initView, since FBIA
        // searches only that root.
        loading_layout = (ProgressFrameLayout) FBIA(layout_loading);
    }


    /**
     * Empty by default; subclasses override it to repeat their request when the error view is
     * clicked.
     */
    public void RequestInterfaceAgain() {
    }

    /**
     * 统一判断loadingView,可以直接调用setLoadingLayoutState去改变状态
     *
     * @param state loading layout布局的状态
     */
    protected void setLoadingLayoutState(@LoadingState int state) {
        try {
            // Without a bound layout the call does nothing, so state changes are ignored until
            // initLoadingView runs.
            if (loading_layout == null) {
                return;
            }
            switch (state) {
                case LOADING:
                    loading_layout.showLoading();
                    break;
                case SUCCESS:
                    loading_layout.showContent();
                    break;
                case EMPTY:
                    loading_layout.showEmpty("暂无数据");
                    break;
                case RELOAD:
                    // The error view gets a fresh listener on every RELOAD call, and values
                    // outside the four states fall to default and change nothing.
                    loading_layout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestInterfaceAgain();
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 重写的父类
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate, so the whole view setup has already finished, then posts
        // the string "0" through the helper.
        EventBusHelper.registerIfNeeded(this);
        EventBusHelper.post("0");
    }

    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void basegetEvent(String s) {
        e(s);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String s) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading_layout != null) loading_layout = null;
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
        // Removes the title bar and enables window content transitions for this activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    public abstract void onClick(View v);

    /**
     * 下面是log打印
     */
    @Override
    protected void v(Object message) {
        // A null message is logged as an empty string instead of throwing, and the other levels
        // below follow the same rule.
        Log.v(tag, message != null ? message.toString() : "");
    }

    @Override
    protected void d(Object message) {
        Log.d(tag, message != null ? message.toString() : "");
    }

    @Override
    protected void i(Object message) {
        Log.i(tag, message != null ? message.toString() : "");
    }

    @Override
    protected void w(Object message) {
        Log.w(tag, message != null ? message.toString() : "");
    }

    @Override
    protected void e(Object message) {
        Log.e(tag, message != null ? message.toString() : "");
    }

}
