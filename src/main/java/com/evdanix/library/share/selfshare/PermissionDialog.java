package com.evdanix.library.share.selfshare;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Explains why a permission is needed, with a confirm and a cancel button.
 */
public class PermissionDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog dialog;

    public PermissionDialog(Activity activity, String title, String content, String confirmText,
                            String cancelText, final Callback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirmText, (d, which) -> callback.onConfirm())
                .setNegativeButton(cancelText, (d, which) -> callback.onCancel())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
