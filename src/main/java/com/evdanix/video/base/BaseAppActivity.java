/*
 * Provides the same base-activity setup on AppCompatActivity. onCreate calls super.onCreate,
 * requests content transitions, stores resources and applies the window mode chosen by
 * isAllowFullScreen. It then runs setContentLayout, initResources, initView, initOpration and
 * initListener in that order, timing the first four. One tracked progressDialog is shared by the
 * show methods, dismissProgressDialog and onDestroy, and each show method replaces a showing
 * dialog before building its own. Toast helpers pass plain text or string resources to MyToast.
 */
package com.evdanix.video.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.video.R;
import com.evdanix.video.utils.MyToast;

public abstract class BaseAppActivity extends AppCompatActivity implements
        View.OnClickListener {

    //是否全屏
    public boolean isAllowFullScreen = false;
    /**
     * The single dialog that the show methods replace and that dismissProgressDialog and onDestroy
     * close; it is null when no dialog is tracked.
     */
    private ProgressDialog progressDialog;
    protected Resources resources;



    /**
     * Returns an untracked dialog that is not stored in progressDialog, so the caller must show
     * and dismiss it.
     */
    public ProgressDialog createProgressDialog(String msg) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    /**
     * The dismiss is skipped while finishing, which leaves the dialog showing for onDestroy to
     * close.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Returns the pixel height of the default display, read fresh on each call; getScreenWidth
     * reads the width the same way.
     */
    public int getScreenHeight() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

/**
 * isAllowFullScreen is read once here, so it must already be set when onCreate runs; a subclass
 * field initializer is early enough.
 */
@Override
protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The transition feature is requested before setContentLayout adds content, because window
    // features cannot be requested after that point.
    this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    resources=this.getResources();
    if (isAllowFullScreen) {//设置全屏
        setFullScreen(true);
    } else {
        setFullScreen(false);
    }
// Each hook's elapsed milliseconds are logged after a prefix under the videolog tag, so an
// initView that takes 7 ms logs "view7".
long starttime=System.currentTimeMillis();
    setContentLayout();
    Log.e("videolog","layout"+ String.valueOf(System.currentTimeMillis() - starttime));

    starttime=System.currentTimeMillis();
    initResources();
    Log.e("videolog","res"+ String.valueOf(System.currentTimeMillis() - starttime));
    starttime=System.currentTimeMillis();
    initView();
    Log.e("videolog","view"+ String.valueOf(System.currentTimeMillis() - starttime));
    starttime=System.currentTimeMillis();
    initOpration();
    Log.e("videolog","op"+ String.valueOf(System.currentTimeMillis() - starttime));
    starttime=System.currentTimeMillis();

    // Runs after initView, so the views it wires up already exist.
    initListener();
}

    /**
     * Dismisses the dialog even during finishing, which closes any dialog that
     * dismissProgressDialog or a show method left in place then.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }


    /**
     * 添加资源
     */
    public abstract void initResources();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initOpration();

    /**
     * 设置布局
     */
    public abstract void setContentLayout();

    /**
     * 绑定监听器
     */
    public abstract void initListener();

    /**
     * 设置是否全屏
     */
    public void setFullScreen(boolean isFullScreen) {
        // Only true changes anything: it drops the title bar and sets FLAG_FULLSCREEN. False
        // leaves the window as it was requested so far.
        if (isFullScreen){
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

      }



    public void showProgressDialog() {
        // A showing dialog is closed first; while finishing it is left in place and kept for
        // onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            } else {
                return;
            }
        }
        // If the tracked dialog exists but is not showing, it is replaced here without being
        // dismissed.
        progressDialog = new ProgressDialog(BaseAppActivity.this);
        progressDialog.setMessage("加载中...");
        // show is skipped while finishing, and a BadTokenException from an invalid window is
        // caught and printed.
        try {
            if (progressDialog != null&&!isFinishing()) {
                progressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog and then swaps its content for the loading layout. The key listener
     * consumes HOME and SEARCH, back still cancels the dialog because it is cancelable, and
     * touches outside it do not.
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
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            } else {
                return;
            }
        }
        progressDialog = new ProgressDialog(this, R.style.MyDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(true);
        if (progressDialog != null&&!isFinishing()) {
            progressDialog.show();
        }
        View inflate = View.inflate(this, R.layout.video_dialog_loading_process, null);
        progressDialog.setContentView(inflate);
    }

    /**
     * Same setup as showProgressDialog2, followed by writing str or the default text into tv_show.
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
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            } else {
                return;
            }
        }
        progressDialog = new ProgressDialog(this, R.style.MyDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(true);
        if (progressDialog != null&&!isFinishing()) {
            progressDialog.show();
        }
        View inflate = View.inflate(this, R.layout.video_dialog_loading_process, null);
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
     * Shows a short toast through MyToast; the long and int-resource overloads differ only in
     * duration and in resolving the text with getString.
     */
    public void showToast(String text) {
        MyToast.showToast(this, text, Toast.LENGTH_SHORT);
    }

    public void showToastLong(String text) {
        MyToast.showToast(this, text, Toast.LENGTH_LONG);
    }

    public void showToast(int resId) {
        String text = getString(resId);
        MyToast.showToast(this, text, Toast.LENGTH_SHORT);
    }

    public void showToastLong(int resId) {
        String text = getString(resId);
        MyToast.showToast(this, text, Toast.LENGTH_LONG);
    }


    /**
     * Same as showProgressDialog(), but with the caller's message instead of the default text.
     */
    public void showProgressDialog(String str) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            } else {
                return;
            }
        }
        progressDialog = new ProgressDialog(BaseAppActivity.this);
        progressDialog.setMessage(str);
        try {
            if (progressDialog != null&&!isFinishing()) {
                progressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
