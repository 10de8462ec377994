/*
 * A dialog built from a layout resource id and shown with no title bar; callers keep contentView
 * to reach its views.
 */
package com.evdanix.nps_sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 评分对话框：无标题，内容为传入的布局，contentView 供页面查找其中的控件。
 */
public class NpsDialog extends Dialog {

    public View contentView;

    public NpsDialog(Context context, int layoutId) {
        super(context);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
    }
}
