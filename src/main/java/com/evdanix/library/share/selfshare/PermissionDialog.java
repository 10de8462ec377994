/*
 * Builds the AlertDialog once in the constructor from the given texts and keeps it, so show() can
 * be called later on the same dialog. Each button reports to the Callback, and the dialog's
 * default button handling closes it after either one.
 */
package com.evdanix.library.share.selfshare;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 权限说明弹窗：标题、内容、确认和取消按钮，点击后回调并关闭
 */
public class PermissionDialog {

    private final AlertDialog dialog;

    public PermissionDialog(Activity activity, String title, String content, String confirm, String cancel, final Callback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // A null callback is allowed; the buttons then only close the dialog.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface Callback {

        void onConfirm();

        void onCancel();
    }
}
