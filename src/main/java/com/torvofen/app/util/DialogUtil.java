package com.torvofen.app.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that no further study plan can be added.
 */
public class DialogUtil {

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("学习计划数量已达上限，请先删除不需要的计划")
                .setPositiveButton("知道了", null)
                .show();
    }
}
