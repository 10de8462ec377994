/*
 * Builds a small dialog fragment in code: an optional bold centred title, the message, then a row
 * of equally weighted actions. Subclasses fill the protected fields through init and their own
 * setters before the fragment is shown; onCreateDialog applies the window settings and
 * onCreateView reads texts, type, colours and listeners, so changes made after the view is built
 * are not shown.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A message (with an optional title) and two actions side by side: cancel on the left, confirm on
 * the right. Type 1 shows the confirm action alone. Each action calls its listener, then closes the
 * dialog. The named dialogs of the screens (ConfirmDialog, OptionDialog, TwoButtonDialog, ...) give
 * these settings under their own names.
 */
public abstract class ChoiceDialog extends DialogFragment {
    protected boolean canceledOnTouchOutside;
    protected int gravity = Gravity.CENTER;
    /**
     * Any value other than 1 shows both cancel and confirm; 1 drops cancel.
     */
    protected int type = 2;
    protected String title;
    protected String content;
    protected String confirmText = "确定";
    protected String cancelText = "取消";
    /** The confirm action's text colour (a colour value), 0 for the default. */
    protected int confirmColor;
    /** The confirm action's text colour as a colour resource, 0 for none. */
    protected int confirmColorRes;
    protected View.OnClickListener confirmListener;
    protected View.OnClickListener cancelListener;

    /**
     * Must run before the fragment is shown: cancelable goes straight to the fragment, the other
     * two are kept until onCreateDialog applies them to the dialog and its window.
     */
    protected void init(boolean cancelable, boolean canceledOnTouchOutside, int gravity) {
        setCancelable(cancelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.gravity = gravity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before any content is attached, as Android requires for window features; a
        // title, when given, is drawn inside the content instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 16 dp in pixels: at density 2.0 this is 32, which pads the root and, halved to 16, sits
        // above the message.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(requireContext());
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        TextView contentView = new TextView(requireContext());
        contentView.setText(content);
        contentView.setPadding(0, padding / 2, 0, padding);
        root.addView(contentView);

        LinearLayout actions = new LinearLayout(requireContext());
        actions.setOrientation(LinearLayout.HORIZONTAL);
        if (type != 1) {
            // Zero width with weight 1 gives each action an equal share of the row; with type 1
            // the confirm action alone takes the full width.
            actions.addView(action(cancelText, 0, cancelListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // A colour resource wins over a colour value; when both are 0 the confirm text keeps the
        // theme colour, since action skips setTextColor for 0.
        int color = confirmColorRes != 0 ? getResources().getColor(confirmColorRes) : confirmColor;
        actions.addView(action(confirmText, color, confirmListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(actions);
        return root;
    }

    private TextView action(String text, int color, View.OnClickListener listener) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        if (color != 0) {
            view.setTextColor(color);
        }
        // The listener runs first and the dialog then closes whether or not a listener is set;
        // dismissAllowingStateLoss lets the close go through even after the host's state was
        // saved.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
        return view;
    }
}
