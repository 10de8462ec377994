/*
 * Configures a ChoiceDialog as a titled question with both actions: newInstance sets the window
 * behaviour, and each chained setter fills one field before the dialog is shown. The confirm
 * colour is taken as a colour resource and resolved when the view is built.
 */
package dialog;

import android.view.View;

import androidx.annotation.ColorRes;

/**
 * A titled question with confirm and cancel; the confirm colour is given as a colour resource.
 */
public class ConfirmDialog extends ChoiceDialog {

    public static ConfirmDialog newInstance(boolean cancelable, boolean canceledOnTouchOutside, int gravity) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.init(cancelable, canceledOnTouchOutside, gravity);
        return dialog;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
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

    /**
     * A resource id, not a colour value; it overrides any colour value, and 0 leaves the theme
     * colour.
     */
    public ConfirmDialog setConfirmTextColor(@ColorRes int colorRes) {
        this.confirmColorRes = colorRes;
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }
}
