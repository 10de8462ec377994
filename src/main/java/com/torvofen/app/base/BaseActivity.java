/*
 * Provides the shared base for the app's screens. onCreate caches resources, runs an optional
 * fragment callback, then calls the four subclass hooks in a fixed order. onStop and onResume
 * share the isForeground flag: the flag is cleared only when no process of the package is in the
 * foreground, and an action-only broadcast is sent when the screen resumes with it cleared. The
 * class tracks one loading dialog at a time, replaces it on each show and dismisses it on destroy.
 * It also offers toast helpers.
 */
package com.torvofen.app.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvofen.app.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Filled in onCreate from getResources(), so it stays null until onCreate has run.
     */
    protected Resources resources;
    /**
     * Read only inside onCreate, so it must be set before onCreate runs to have any effect. A
     * callback set later is stored but not invoked.
     */
    ActivityCallback createCallback;
    /**
     * Starts true, so the first onResume of a new instance sends no broadcast. The flag changes
     * only in onStop and onResume.
     */
    boolean isForeground = true;
    protected abstract void initData();
    public abstract void initViews();
    public abstract void bindListeners();
    public abstract void loadData();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        // The callback gets the same saved state as super.onCreate and runs before initViews, so
        // fragments are set up before the hooks touch views.
        if(createCallback != null)
            createCallback.initFragments(savedInstanceState);
        // The hooks run in this order on every creation, including recreation with saved state:
        // views, then data, then listeners, then loading.
        initViews();
        initData();
        bindListeners();
        loadData();

    }


    public void setCreateCallback(ActivityCallback createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    protected void onStop() {
        super.onStop();
        //当应用程序发现不在前台了,表示应用程序被切换到后台或者已经不可见时，设置标志为 false
        if (!isAppForeground()) {
            isForeground = false;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //程序从后台回到前台时，发送广播检查session是否有效
        if (!isForeground) {
            // The flag is reset before the broadcast, so one return from the background yields one
            // broadcast, and later resumes send nothing until another onStop clears it.
            isForeground = true;
            Intent it = new Intent();
            it.setAction("sso_check_session");
            sendBroadcast(it);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-showing loading dialog along with the activity.
        dismissLoadingDialog();
    }


    public void showLoading(String msg){
        // Showing a dialog on a finishing activity is skipped. The dialog from this method is
        // always cancelable.
        if(!isFinishing()){
            showLoadingDialog(msg, true);
        }
    }

    /**
     * Holds at most one tracked dialog. It is set to null only after a dismiss of a showing
     * dialog.
     */
    private Dialog loadingDialog;
    public void showLoadingDialog(String hint, boolean cancelable){
        // Returning true consumes SEARCH and HOME while the dialog is up. Returning false for
        // every other key lets back still cancel the dialog when it is cancelable.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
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
        // A dialog that is still showing is dismissed before it is replaced. A dialog that is not
        // showing is simply overwritten.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new Dialog(this, R.style.MyDialog1);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(onKeyListener);
        loadingDialog.setCancelable(cancelable);
        // The dialog is shown first and gets its content view afterwards. The layout is inflated
        // with no parent.
        loadingDialog.show();
        View content = View.inflate(this, R.layout.dialog_loading_process, null);
        loadingDialog.setContentView(content);
        // Both null and "" fall back to the fixed default text. For example, showLoading("")
        // displays that default rather than a blank label.
        if(hint != null && !hint.equals("")) {
            TextView tv_show = (TextView) content.findViewById(R.id.tv_show);
            tv_show.setText(hint);
        } else {
            TextView tv_show = (TextView) content.findViewById(R.id.tv_show);
            tv_show.setText("加载中...");
        }
    }
    public void dismissLoadingDialog(){
        // Does nothing when no dialog exists or the dialog is already hidden.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    public void showShortToastRes(int message) {
        // Takes a string resource id instead of literal text.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * 判断程序是否在前台运行
     */
    public boolean isAppForeground() {
        // Asks ActivityManager for the running processes and returns true only when one has a
        // process name equal to the package name and IMPORTANCE_FOREGROUND. It returns false for a
        // null list or when no process matches.
        ActivityManager runningTaskInfos = (ActivityManager) (this.getApplicationContext()).getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = this.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = runningTaskInfos.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
                if (processInfo.processName.equals(pkgName)
                        && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
