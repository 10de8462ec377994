package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * @desc view的责转接口
 */
public interface BaseViewContract {

    /**
     * 主题设置
     */
    void resetWindowTheme(Bundle savedInstanceState);

    /**
     * 初始化view前需要的操作
     */
    void initDataBeforeView();

    /**
     * 找到需要的view
     */
    void findView(View rootView, Bundle saveInstanceState);

    /**
     * @return 返回初始化布局
     */
    @LayoutRes
    int getCreateViewLayoutId();

    /**
     * 初始化View
     */
    void initView(View rootView, Bundle saveInstanceState);


    /**
     * 初始化View之后需要的操作
     */
    void initDataAfterView();

    /**
     * 初始化当前的事件
     */
    void initListener();

}
