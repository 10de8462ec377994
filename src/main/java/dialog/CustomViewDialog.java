package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A BaseDialog whose content the subclass inflates into a frame (onCreateView) and then wires
 * (onViewCreated).
 */
public abstract class CustomViewDialog extends BaseDialog {

    public CustomViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract View onCreateView(ViewGroup parent);

    public abstract void onViewCreated(View contentView);

    @Override
    protected void onCreateDialog(Dialog dialog) {
        FrameLayout parent = new FrameLayout(getContext());
        View contentView = onCreateView(parent);
        onViewCreated(contentView);
        dialog.setContentView(parent);
    }
}
