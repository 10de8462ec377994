package com.torvofen.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog in the given style showing the given layout; contentView is that layout, for the
 * caller to find its views in.
 */
public class PayFinishDialog extends Dialog {

    public final View contentView;

    public PayFinishDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
    }
}
