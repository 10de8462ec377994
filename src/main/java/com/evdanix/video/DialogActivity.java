/*
 * Shows a full-screen popup over its own content with a title, a message and two choices. The
 * choice is stored as the isgoonvideo boolean through ShareUtil, and then the activity closes.
 * onCreate sets the layout and posts showPopwindow to the root view, so the popup is anchored only
 * after that view is attached. onCreateDialog is routed to the lancet helper, which uses
 * onCreateDialog$___twin___ to reach Activity's default implementation.
 */
package com.evdanix.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.video.utils.ShareUtil;

public class DialogActivity extends Activity {
    /**
     * This stays null until showPopwindow runs, which is why onBackPressed checks it before
     * dismissing.
     */
    public PopupWindow popChooseDialog = null;

        private void showPopwindow() {
            View view = LayoutInflater.from(this).inflate(R.layout.video_dialog_choose_runoff, null);
            TextView runtitle = (TextView) view.findViewById(R.id.runoff_title);
            TextView runcontent = (TextView) view.findViewById(R.id.runoff_content);
            TextView runGoon = (TextView) view.findViewById(R.id.tv_goon);
            TextView runWifi = (TextView) view.findViewById(R.id.tv_wifistate);
            runtitle.setText(getResources().getString(R.string.video_runoff_download_title));
            runcontent.setText(getResources().getString(R.string.video_runoff_download_content));
            runGoon.setText(getResources().getString(R.string.video_runoff_download_goon));
            runWifi.setText(getResources().getString(R.string.video_runoff_download_state));
            // MATCH_PARENT in both directions makes the popup cover the whole window.
            popChooseDialog = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // showAtLocation needs app_dialog_ll to be attached to a window, which is why onCreate
            // posts this call instead of making it directly.
            popChooseDialog.showAtLocation((View) findViewById(R.id.app_dialog_ll), Gravity.NO_GRAVITY, 0, 0);
            // tv_goon stores true and tv_wifistate stores false. Both then dismiss the popup and
            // finish the activity.
            runGoon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtil.saveBooleanData(DialogActivity.this, "isgoonvideo", true);
                    popChooseDialog.dismiss();
                    finish();
                }
            });
            runWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtil.saveBooleanData(DialogActivity.this, "isgoonvideo", false);
                    popChooseDialog.dismiss();
                    finish();
                }
            });
        }

    @Override
    public void onBackPressed() {
        // The popup is dismissed first so that it is not left attached to the window of a
        // finishing activity.
        if (popChooseDialog != null && popChooseDialog.isShowing()) {
            popChooseDialog.dismiss();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.video_activity_app_dialog);
        // Posting defers showPopwindow until the root view has been attached.
        findViewById(R.id.app_dialog_ll).post(new Runnable() {
            @Override
            public void run() {
                showPopwindow();
            }
        });
    }

    /**
     * This is a direct path to Activity's onCreateDialog for the hook's fallback branch. Calling
     * the overridden onCreateDialog here would loop back into the hook.
     */
    final Dialog onCreateDialog$___twin___(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    // Routed through the permission hook, which falls back to the original implementation.
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return DialogActivity$_lancet.com_evdanix_permission_pop_library_HookList_onCreateDialogHook(this, id, args);
    }
}
