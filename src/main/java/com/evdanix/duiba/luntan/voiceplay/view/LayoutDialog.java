/*
 * Inflates the given layout once in the constructor and exposes it as view, so callers can find
 * and fill its children before the dialog is shown; onCreate then installs that same view as the
 * content.
 */
package com.evdanix.duiba.luntan.voiceplay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutDialog extends AlertDialog {
    public View view;

    public LayoutDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        view = LayoutInflater.from(context).inflate(layoutId, null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);

    }
}
