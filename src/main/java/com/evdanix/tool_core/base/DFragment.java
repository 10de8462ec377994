/*
 * Fragment counterpart of DActivity: it binds an optional ProgressFrameLayout by id and switches
 * among loading, content, empty and error states. It also registers with EventBus while attached
 * and reports page start and end to Umeng on resume and pause. Registration happens in onAttach
 * and is undone in onDetach, so the fragment stays subscribed for its whole attachment, not only
 * while its view exists.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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
 * 继承的基类,用来重写生命周期方法
 */
public abstract class DFragment extends BaseFragment implements ViewClickListener{

    public ProgressFrameLayout state_layout;
    // LoadingView的四种状态
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int EMPTY = 2;
    public static final int RELOAD = 3;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOADING, SUCCESS, EMPTY, RELOAD})
    public @interface LoadingState {}

    protected void initStateView(int id) {
        // Call this before setStateView; until it runs, the state calls do nothing.
        state_layout = (ProgressFrameLayout) FBIF(id);
    }

    public void RequestInterfaceAgain() {
    }
    /**
     * 统一判断loadingView,可以直接调用setStateView去改变状态
     *
     * @param stateView loading layout布局的状态
     */
    protected void setStateView(@LoadingState int stateView) {
        // A local copy makes the null check and the calls below use the same reference even if the
        // field is cleared meanwhile.
        ProgressFrameLayout state_layout = this.state_layout;
        if (state_layout == null) {
            return;
        }
        switch (stateView) {
            case LOADING:
                state_layout.showLoading();
                break;
            case SUCCESS:
                state_layout.showContent();
                break;
            case EMPTY:
                state_layout.showEmpty("暂无数据");
                break;
            case RELOAD:
                // The retry click calls RequestInterfaceAgain, which does nothing unless a
                // subclass overrides it.
                state_layout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestInterfaceAgain();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 重写的父类
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with unregister in onDetach, and right after registering it posts the string "0"
        // as DActivity does in onCreate.
        EventBusHelper.registerIfNeeded(this);
        EventBusHelper.post("0");

    }

    /**
     * EventBus调用的方法
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(String s) {
    }

    /**
     * Does nothing, because a fragment has no window of its own to configure here.
     */
    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(state_layout != null) state_layout = null;
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike DActivity, only page start and end are reported, without the session calls.
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }


    /**
     * 下面是log打印
     */
    @Override
    protected void v(Object message) {
        // Null messages log as an empty string, and the same holds for each level below.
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
