/*
 * Builds a one-action dialog fragment in code: the message above a centred action text.
 * newInstance fixes cancelability, outside-touch cancel and window gravity; the chained setters
 * store the texts and the listener, which onCreateView reads, so they must be set before the view
 * is built. onCreateDialog applies the kept window settings when the fragment creates its dialog.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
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
 * A message with one action button. Tapping the action calls its listener and closes the dialog.
 */
public class TipsDialog extends DialogFragment {

    public interface OnActionClickListener {
        void onClick(View view);
    }

    /**
     * Kept until onCreateDialog, since the dialog does not exist yet when newInstance runs;
     * cancelable goes straight to the fragment.
     */
    private boolean canceledOnTouchOutside;
    private int gravity = Gravity.CENTER;
    private String content;
    private String actionText;
    private OnActionClickListener onActionClickListener;

    public static TipsDialog newInstance(boolean cancelable, boolean canceledOnTouchOutside, int gravity) {
        TipsDialog dialog = new TipsDialog();
        dialog.setCancelable(cancelable);
        dialog.canceledOnTouchOutside = canceledOnTouchOutside;
        dialog.gravity = gravity;
        return dialog;
    }

    public TipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipsDialog setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public TipsDialog setOnActionClickListener(OnActionClickListener listener) {
        this.onActionClickListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before any content is attached, as Android requires for window features.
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
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, 48 at density 3.0; the same amount separates the action from the
        // message.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView contentView = new TextView(requireContext());
        contentView.setText(content);
        root.addView(contentView);

        TextView actionView = new TextView(requireContext());
        actionView.setText(actionText);
        actionView.setGravity(Gravity.CENTER);
        actionView.setPadding(0, padding, 0, 0);
        // The listener runs before the dialog closes, and the dialog closes even without one;
        // dismissAllowingStateLoss lets this happen after the host's state was saved.
        actionView.setOnClickListener(v -> {
            if (onActionClickListener != null) {
                onActionClickListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
        root.addView(actionView);
        return root;
    }
}
