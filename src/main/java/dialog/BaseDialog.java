/*
 * Wraps one android Dialog built at construction and forwards its show, cancel and dismiss events
 * to a single DialogListener, passing the wrapper rather than the android dialog. show builds the
 * content lazily through onCreateDialog on its first call and does nothing once the owning
 * activity is finishing or destroyed; dismiss closes only a dialog that is showing.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Wraps an android Dialog of the given theme and reports show, cancel and dismiss to one
 * DialogListener. A dialog whose activity is finishing or destroyed is released and is not shown
 * again.
 */
public abstract class BaseDialog {

    private final Context context;
    private final Dialog dialog;
    private DialogListener dialogListener;

    public BaseDialog(Context context, int themeResId) {
        this.context = context;
        dialog = new Dialog(context, themeResId);
        // Each listener reads dialogListener at the moment the event fires, so a listener set
        // after construction, or replaced later, still gets the events; with none set the events
        // are dropped.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (dialogListener != null) {
                    dialogListener.onShow(BaseDialog.this);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (dialogListener != null) {
                    dialogListener.onCancel(BaseDialog.this);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialogListener != null) {
                    dialogListener.onDismiss(BaseDialog.this);
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Called once before the first show, to put the content into the dialog.
     */
    protected abstract void onCreateDialog(Dialog dialog);

    /**
     * Set to true before onCreateDialog runs, so the content is built at most once however often
     * show is called.
     */
    private boolean created;

    public void show() {
        if (isReleased()) {
            return;
        }
        if (!created) {
            created = true;
            onCreateDialog(dialog);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isReleased() {
        // Only an Activity context can be released; any other context, such as the application,
        // always counts as live.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public interface DialogListener {
        void onShow(BaseDialog dialog);

        void onCancel(BaseDialog dialog);

        void onDismiss(BaseDialog dialog);
    }
}
