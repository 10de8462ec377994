package com.evdanix.duiba.duiabang_core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen, under an optional title, with a cancel button
 * below them. A tap on a choice closes the sheet and tells its listener the choice's number
 * (from 1); cancel closes it and tells the cancel listener.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getName() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public interface OnSheetCancelListener {
        void onCancel();
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView titleView;
    private OnSheetCancelListener cancelListener;
    private final List<TextView> items = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
        builder();
    }

    public ActionSheetDialog builder() {
        if (dialog != null) {
            return this;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextView.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(context);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText(R.string.duiabang_cancel);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);
        dialog = new Dialog(context, R.style.KjbLibActionSheetDialogStyle);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextView.VISIBLE);
        return this;
    }

    /**
     * Shows the title bar (empty until setTitle).
     */
    public ActionSheetDialog setTitleShow() {
        titleView.setVisibility(TextView.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setOnCancelListener(OnSheetCancelListener listener) {
        this.cancelListener = listener;
        dialog.setOnCancelListener(d -> listener.onCancel());
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        final int which = items.size() + 1;
        item.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        items.add(item);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
