/*
 * Gives fragments a fixed setup path. onCreateView inflates the layout id from setContentLayout
 * once and caches the view, then onViewCreated calls initResources, initView, initOpration and
 * initListener in order. Both methods are final, so subclasses customise the setup only through
 * those hooks. A single tracked progressDialog, built on the host activity, is shared by the show
 * methods and dismissProgressDialog; each show method dismisses a showing dialog before building
 * its own, with no finishing check. onAttach stores the host activity in the public activity
 * field.
 */
package com.evdanix.video.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.evdanix.video.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * description : 项目的BaseFragment
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener {

    private static final String TAG = "BaseFragment";
    /**
     * The tracked dialog that the show methods replace and dismissProgressDialog closes; it is
     * null when no dialog is tracked.
     */
    private ProgressDialog progressDialog;
    /**
     * The host activity, assigned in onAttach; it is null before the fragment is attached.
     */
    public Activity activity;
    private View inflateView;

    /**
     * Returns an untracked dialog on the host activity; dismissProgressDialog never sees it, so
     * the caller must dismiss it.
     */
    public ProgressDialog createProgressDialog(String msg) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    /**
     * A tracked dialog that is not showing is kept in the field, not cleared.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * The layout is inflated only on the first call, and later calls return the cached view. A
     * layout id of 0 or less leaves inflateView null, so no view is created and the framework does
     * not call onViewCreated.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflateView == null && setContentLayout() > 0) {
            inflateView = inflater.inflate(setContentLayout(), container, false);
        }
        return inflateView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These hooks run on every onViewCreated, including when the cached view is returned
        // again, so they must handle repeated calls on the same views.
        initResources();
        initView(view, savedInstanceState);
        initOpration();
        initListener();

    }


    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 添加资源
     */
    public abstract void initResources();

    /**
     * 设置布局文件
     */
    public abstract int setContentLayout();

    /**
     * 初始化布局
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 操作初始化
     */
    public abstract void initOpration();

    /**
     * 设置所有监听事件
     */
    public abstract void initListener();


    /**
     * getActivity() supplies the dialog's context, so the fragment must be attached when this is
     * called.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中...");
        // A BadTokenException from an invalid window is caught and printed instead of crashing.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog and then replaces its content with the loading layout. The key listener
     * consumes HOME and SEARCH, while back still cancels the dialog.
     */
    public void showProgressDialog2() {
        //屏蔽HOME键和搜索键
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        progressDialog = new ProgressDialog(getActivity(), R.style.MyDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(true);
        if (progressDialog != null) {
            progressDialog.show();
        }
        View inflate = View.inflate(getActivity(), R.layout.video_dialog_loading_process, null);
        progressDialog.setContentView(inflate);

    }

    /**
     * Same as showProgressDialog2, then sets tv_show to str or the default text.
     */
    public void showProgressDialog_SSX(String str) {
        //屏蔽HOME键和搜索键
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        progressDialog = new ProgressDialog(getActivity(), R.style.MyDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(true);
        if (progressDialog != null) {
            progressDialog.show();
        }
        View inflate = View.inflate(getActivity(), R.layout.video_dialog_loading_process, null);
        progressDialog.setContentView(inflate);

        // Null or empty str falls back to "加载中..."; the layout must contain R.id.tv_show.
        if (str != null && !str.equals("")) {
            TextView tv_show = (TextView) inflate.findViewById(R.id.tv_show);
            tv_show.setText(str);
        } else {
            TextView tv_show = (TextView) inflate.findViewById(R.id.tv_show);
            tv_show.setText("加载中...");
        }
    }


    /**
     * Same as showProgressDialog(), but with the caller's message.
     */
    public void showProgressDialog(String str) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(str);
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
