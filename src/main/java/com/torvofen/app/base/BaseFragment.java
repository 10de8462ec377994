/*
 * Provides the shared base for fragments. onActivityCreated caches the host activity and then runs
 * the same four hooks in the same order as the activity base. The hidden or shown state survives
 * recreation: onSaveInstanceState stores isHidden() under a key, and onCreate reads that key back
 * and hides or shows the fragment in a new transaction. Loading dialog and toast helpers use the
 * cached activity as their context.
 */
package com.torvofen.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvofen.app.R;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    /**
     * Stays null until onActivityCreated runs. Every toast and dialog helper here uses it as the
     * context.
     */
    public Activity activity;

    protected abstract void initData();

    protected abstract void bindListeners();

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before the hooks run, so the hooks and the helpers they call can use it.
        activity = getActivity();
        initViews();
        initData();
        bindListeners();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is present only when the fragment is recreated, so a freshly created fragment
        // skips this block.
        if(savedInstanceState != null) {
            // This key must match the one written in onSaveInstanceState. A missing key reads as
            // false, so the fragment is shown.
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Without this block, a fragment that was hidden before recreation would come back
            // visible.
            if(isSupportHidden) {
                ft.hide(BaseFragment.this);
            } else {
                ft.show(BaseFragment.this);
            }
            ft.commit();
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
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing when the fragment is destroyed.
        dismissLoadingDialog();
    }

    public void showShortToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void showShortToastRes(int message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message) {
        // Unlike the activity version, there is no finishing check here. The dialog is always
        // cancelable.
        showLoadingDialog(message, true);
    }

    private Dialog loadingDialog;

    public void showLoadingDialog(String hint, boolean cancelable) {
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // SEARCH and HOME are consumed, and all other keys pass through, so back can
                // cancel the dialog.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                    case KeyEvent.KEYCODE_HOME:
                        return true;
                    default:
                        return false;
                    /* 默认返回 false，才不会屏蔽返回键等按键事件 */
                }
            }
        };

        // Only a showing dialog is dismissed before replacement. A hidden one is overwritten.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new Dialog(activity, R.style.MyDialog1);

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(onKeyListener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
        View content = View.inflate(activity, R.layout.dialog_loading_process, null);
        loadingDialog.setContentView(content);
        // A null or empty hint shows the fixed default text.
        if (hint != null && !hint.equals("")) {
            TextView tv_show = (TextView) content.findViewById(R.id.tv_show);
            tv_show.setText(hint);
        } else {
            TextView tv_show = (TextView) content.findViewById(R.id.tv_show);
            tv_show.setText("加载中...");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current hidden state for onCreate to read back after recreation.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    public void dismissLoadingDialog() {
        // A no-op when there is no dialog or it is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
