/*
 * Static helpers for screen measurements and the soft keyboard. Status bar height is taken as the
 * top of the window's visible display frame, and keyboard height as screen height minus status bar
 * minus visible height. Content height subtracts those and a fixed 56 dp action bar from the
 * screen height. The last nonzero keyboard height is kept in SpUtils and read back whenever the
 * keyboard measures 0.
 */
package ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;

import com.torvofen.app.util.SpUtils;

public class WindowUtils {

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example, 3
     * dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(int dp) {
        float density = ApplicationHelper.Companion.getMAppContext().getResources().getDisplayMetrics().density;
        return (int) (((float) dp) * density + 0.5);
    }

    /**
     * The activity is not used, and the result is always 56 dp.
     */
    public static int getActionBarHeight(Activity activity) {
        return dpToPx(56);
    }

    public static int getContentHeight(Activity activity) {
        return getScreenHeight(activity) - getStatusBarHeight(activity) - getActionBarHeight(activity)
                - getKeyboardHeight(activity);
    }

    public static int getVisibleHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }
    @Deprecated
    public static String getToken(Context context){
        SharedPreferences sharedPreferences  = context.getSharedPreferences("mac",Context.MODE_PRIVATE);
        return sharedPreferences.getString("token","020000000000");
    }

    /**
     * For example, screen 2000, status bar 80 and visible height 1200 give 720, which is stored. A
     * result of 0 instead returns the stored value, or 787 if none was ever stored.
     */
    public static int getKeyboardHeight(Activity activity) {
        int screenHeight = getScreenHeight(activity);
        int heigth = (screenHeight - getStatusBarHeight(activity)) - getVisibleHeight(activity);
        if (heigth == 0) {
            heigth = SpUtils.getInt(ApplicationHelper.Companion.getMAppContext(), "KeyboardHeight", 787);
        } else {
            SpUtils.putInt(ApplicationHelper.Companion.getMAppContext(), "KeyboardHeight", heigth);
        }
        return heigth;
    }

    public static int getScreenHeight(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Hides the soft keyboard shown for view, through context's input method service.
     */
    public static void hideKeyboard(Context context, View view2) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view2.getWindowToken(), 0);
    }

    /**
     * Uses the application context's input method service rather than a caller's context.
     */
    public static void hideKeyboard(View view2) {
        ((InputMethodManager) ApplicationHelper.Companion.getMAppContext().getSystemService("input_method"))
                .hideSoftInputFromWindow(view2.getWindowToken(), 0);
    }

    /**
     * Uses the same difference as getKeyboardHeight but without the stored fallback, so any
     * nonzero gap counts as showing.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        return (getScreenHeight(activity) - getStatusBarHeight(activity)) - getVisibleHeight(activity) != 0;
    }

    /**
     * requestFocus runs now, while showSoftInput is posted to the view's message queue and runs
     * later on the UI thread.
     */
    public static void showKeyboard(final View view2) {
        view2.requestFocus();
        view2.post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) ApplicationHelper.Companion.getMAppContext().getSystemService("input_method"))
                        .showSoftInput(view2, 0);
            }
        });
    }
}
