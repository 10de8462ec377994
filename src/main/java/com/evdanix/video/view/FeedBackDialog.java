/*
 * Builds a fixed confirmation dialog from the alert layout, filling the title, content and both
 * buttons from string resources. Both constructors store the context and listener before calling
 * init, which reads them. One click listener serves both buttons, so it has to tell them apart by
 * the view it receives. Back presses and outside touches cannot cancel the dialog.
 */
package com.evdanix.video.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.evdanix.video.R;

/**
 * 功能:反馈弹窗
 */
public class FeedBackDialog extends Dialog {

    private Context mContext;
    private View.OnClickListener mClickListener;
    public FeedBackDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.mClickListener = onClickListener;
        init();
    }

    /**
     * Runs inside each constructor after super, so the content view is in place before the dialog
     * can be shown.
     */
    private void init() {
        View view = View.inflate(mContext, R.layout.video_dialog_alert, null);
        TextView  dialogTitle = (TextView) view.findViewById(R.id.dialog_alert_title);
        TextView  dialogContent = (TextView) view.findViewById(R.id.dialog_alert_content);
        TextView  dialogLeft = (TextView) view.findViewById(R.id.dialog_alert_left);
        TextView  dialogRight = (TextView) view.findViewById(R.id.dialog_alert_right);
        dialogTitle.setText(mContext.getString(R.string.video_download_dialog_title));
        dialogContent.setText(mContext.getString(R.string.video_download_dialog_content));
        dialogLeft.setText(mContext.getString(R.string.video_download_dialog_left));
        dialogRight.setText(mContext.getString(R.string.video_download_dialog_right));
        dialogLeft.setOnClickListener(mClickListener);
        dialogRight.setOnClickListener(mClickListener);
        setContentView(view);
        // With these two calls, only an explicit dismiss closes the dialog; back presses and
        // outside touches are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public FeedBackDialog(@NonNull Context context, @StyleRes int themeResId,View.OnClickListener onClickListener) {
        super(context, themeResId);
        mContext = context;
        this.mClickListener = onClickListener;
        init();
    }

}
