package com.evdanix.reportcrash;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Dialogs of the crash screen. The screen has none of its own, so every id goes to the
 * Activity's own onCreateDialog.
 */
class CrashDialogs {

    static Dialog create(MainActivity activity, int id, Bundle args) {
        return activity.onCreateDialogSuper(id, args);
    }
}
