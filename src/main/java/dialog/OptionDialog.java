/*
 * Configures a ChoiceDialog as a plain message without a title, whose setType can drop cancel;
 * newInstance sets the window behaviour and the chained setters fill fields that are read when the
 * view is built.
 */
package dialog;

import android.view.View;

/**
 * A message offering two ways on (confirm and cancel); the confirm colour is a colour value.
 */
public class OptionDialog extends ChoiceDialog {

    public static OptionDialog newInstance(boolean cancelable, boolean canceledOnTouchOutside, int gravity) {
        OptionDialog dialog = new OptionDialog();
        dialog.init(cancelable, canceledOnTouchOutside, gravity);
        return dialog;
    }

    public OptionDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /** 1: the confirm action alone; 2: both actions. */
    public OptionDialog setType(int type) {
        // Any value other than 1 shows both actions.
        this.type = type;
        return this;
    }

    public OptionDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public OptionDialog setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    /**
     * An ARGB colour value such as 0xFFFF0000 for red, not a resource id; 0 keeps the theme
     * colour.
     */
    public OptionDialog setConfirmTextColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public OptionDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public OptionDialog setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }
}
