package com.torvofen.app.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A yes/no question: a title (none when empty), a message and a confirm and a cancel button, each
 * reported to the listener.
 */
public class ConfirmDialog extends AlertDialog {

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    protected ConfirmDialog(Context context) {
        super(context);
    }

    /** The question with the buttons "确定" and "取消". */
    public static ConfirmDialog create(Context context, String title, String message, boolean cancelable, DialogListener listener) {
        return build(context, title, message, "确定", "取消", cancelable, listener);
    }

    /**
     * @param cancelable whether back and a touch outside close the dialog (without telling the
     *                   listener)
     */
    public static ConfirmDialog build(Context context, String title, String message, String confirmText, String cancelText,
                                      boolean cancelable, final DialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setButton(BUTTON_POSITIVE, confirmText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        dialog.setButton(BUTTON_NEGATIVE, cancelText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return dialog;
    }
}
