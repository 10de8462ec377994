/*
 * Fluent builder over ChoiceDialog that adds a title to the cancel and confirm layout: newInstance
 * passes the window flags to the inherited init, and each setter stores one inherited field and
 * returns this.
 */
package dialogs;

import android.view.View;

import androidx.annotation.ColorRes;

import dialog.ChoiceDialog;

/**
 * A titled message with cancel and confirm.
 */
public class MessageDialog extends ChoiceDialog {

    public static MessageDialog newInstance(boolean cancelable, boolean canceledOnTouchOutside, int gravity) {
        MessageDialog dialog = new MessageDialog();
        dialog.init(cancelable, canceledOnTouchOutside, gravity);
        return dialog;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public MessageDialog setConfirmTextColorRes(@ColorRes int colorRes) {
        this.confirmColorRes = colorRes;
        return this;
    }

    public MessageDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public MessageDialog setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }
}
