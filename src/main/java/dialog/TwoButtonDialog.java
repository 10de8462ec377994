/*
 * Fluent builder over ChoiceDialog that exposes its cancel and confirm slots as a left and a right
 * button. newInstance creates the dialog and hands the three window flags to the inherited init.
 * Each setter then stores one value in an inherited field and returns this, so calls chain from
 * newInstance until the dialog is shown.
 */
package dialog;

import android.view.View;

/**
 * A message with a left and a right button; the right one is drawn in the highlight colour.
 */
public class TwoButtonDialog extends ChoiceDialog {

    public static TwoButtonDialog newInstance(boolean cancelable, boolean canceledOnTouchOutside, int gravity) {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.init(cancelable, canceledOnTouchOutside, gravity);
        return dialog;
    }

    public TwoButtonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /** 1: the right button alone; 2: both buttons. */
    public TwoButtonDialog setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Left maps onto the cancel fields and right onto the confirm fields, the highlight colour
     * included.
     */
    public TwoButtonDialog setLeftText(String text) {
        this.cancelText = text;
        return this;
    }

    public TwoButtonDialog setRightText(String text) {
        this.confirmText = text;
        return this;
    }

    public TwoButtonDialog setHighlightColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public TwoButtonDialog setOnLeftClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public TwoButtonDialog setOnRightClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }
}
