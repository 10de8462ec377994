/*
 * An alert dialog that lists each permission by the part of its name after the last dot and offers
 * OK and Cancel. It is not cancelable, so back presses and outside touches leave it open. OK
 * closes it and then requests the permissions through ActivityCompat. Cancel only closes it, so no
 * permission result follows.
 */
package com.evdanix.permission_pop.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Explains the permissions an activity is about to ask for; confirming it asks for them with the
 * given request code, so the answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionExplainDialog extends AlertDialog {

    public PermissionExplainDialog(final Activity activity, final String[] permissions, final int requestCode) {
        super(activity);
        StringBuilder message = new StringBuilder();
        if (permissions != null) {
            for (String permission : permissions) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                // For example, android.permission.CAMERA shows as CAMERA. A name without a dot
                // shows whole, because lastIndexOf returns -1 and substring then starts at 0.
                message.append(permission.substring(permission.lastIndexOf('.') + 1));
            }
        }
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With null or empty permissions, OK only closes the dialog.
                if (permissions != null && permissions.length > 0) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
