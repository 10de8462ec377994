/*
 * Fluent builder over ChoiceDialog for a cancel and confirm question: newInstance passes the
 * window flags to the inherited init, and every setter writes one inherited field and returns this
 * for chaining.
 */
package dialogs;

import android.view.View;

import dialog.ChoiceDialog;

/**
 * A question with cancel and confirm; the confirm colour is a colour value.
 */
public class ConfirmDialog extends ChoiceDialog {

    public static ConfirmDialog newInstance(boolean cancelable, boolean canceledOnTouchOutside, int gravity) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.init(cancelable, canceledOnTouchOutside, gravity);
        return dialog;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public ConfirmDialog setConfirmTextColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public ConfirmDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public ConfirmDialog setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }
}
