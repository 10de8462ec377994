package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment 基类: onCreateView 里按 BaseViewContract 的顺序初始化, 和 BaseActivity 一样
 */
public abstract class BaseFragment extends BaseLogFragment implements BaseViewContract {

    private View inflateView;

    /**
     * Looks up views only inside the inflated root, so it works from onCreateView until
     * onDestroyView; after that inflateView is null and this throws.
     */
    public final <VIEW extends View> VIEW FBIF(int resId) {
        return inflateView.findViewById(resId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetWindowTheme(savedInstanceState);
        inflateView = inflater.inflate(getCreateViewLayoutId(), container, false);
        initDataBeforeView();
        findView(inflateView, savedInstanceState);
        initView(inflateView, savedInstanceState);
        initDataAfterView();
        initListener();
        return inflateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inflateView = null;
    }
}
