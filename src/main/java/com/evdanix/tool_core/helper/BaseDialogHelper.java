/*
 * A DialogFragment base where subclasses supply only the content view. The three settings are kept
 * in fields and applied in onStart, once the dialog exists, so they take effect only if set before
 * show or before a later onStart. onCreateView removes the title bar. onStart makes the window
 * full width with a transparent background, placed at the chosen gravity.
 */
package com.evdanix.tool_core.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 对话框基类: 子类在 createView 里给出内容; 返回键能否关闭, 点外面能否关闭和窗口位置在 show 之前设置
 */
public abstract class BaseDialogHelper extends DialogFragment {

    /**
     * Defaults: back closes, touching outside closes, window centered.
     */
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private int gravity = Gravity.CENTER;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded instead of shown as a dialog; the title
        // feature must be requested before the content view is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(canceledBack);
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background lets the subclass's layout draw the dialog's shape; width
            // fills the screen, height wraps the content, and gravity places it, e.g.
            // Gravity.BOTTOM docks it to the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
        }
    }
}
