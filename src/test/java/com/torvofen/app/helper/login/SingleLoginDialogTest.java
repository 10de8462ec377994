/*
 * Builds the login screen and starts the floating live player, then shows the single-login dialog.
 * Its 确定 button is found by walking the dialog's view tree and clicked, after which the floating
 * player must no longer be playing.
 */
package com.torvofen.app.helper.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static testing.Ui.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.ui.KjsLoginActivity;

import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signed in elsewhere: the dialog's action closes the live room's floating window. */
@RunWith(RobolectricTestRunner.class)
public class SingleLoginDialogTest {

    @Test
    public void actionClosesTheFloatingLiveWindow() throws Exception {
        AppPreferences.setPrivateGuide489(true);
        Robolectric.buildActivity(KjsLoginActivity.class).setup();
        LivingCCKitControl.playerStart(); // a live class goes on in the floating window

        LoginHelper.Companion.getInstance().showSingleLoginDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View action = withText(dialog.getWindow().getDecorView(), "确定");
        assertNotNull(action);
        action.performClick();
        assertFalse(LivingCCKitControl.isPlaying());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches, buttons included, or
     * null if none does. contentEquals compares the CharSequence directly, so styled text matches
     * as well.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
