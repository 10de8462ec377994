/*
 * Shows toasts through one static Toast built with the application context, and each new show
 * cancels the previous one first. A custom view and position can be staged with setView2 and
 * setGravity. showToast uses them for the next toast only, and reset then restores bottom-centre
 * with a 64dp lift. Shows are posted to a main-looper handler. Static initialisation calls
 * ApplicationProvider.getApplication(), so the application must be available before this class is
 * first used.
 */
package com.evdanix.library.share;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastUtil2 {

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static Toast toast;

    private static void showToast(CharSequence text, int duration) {
        cancel();

        // With a custom view the text argument is ignored, so the caller must already have put its
        // text into the view.
        if (customView != null) {
            toast = new Toast(ApplicationProvider.getApplication());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(ApplicationProvider.getApplication(), text, duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        // Clears the staged settings after each show, so a later plain toast is not centred and
        // does not reuse the last custom view.
        reset();
    }

    private static void reset() {
        customView = null;
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        xOffset = 0;
        // Converts 64dp to pixels, rounded to the nearest pixel: at density 2.75, 64*2.75+0.5 =
        // 176.5, which truncates to 176.
        yOffset = (int) (64 * ApplicationProvider.getApplication().getResources()
            .getDisplayMetrics().density + 0.5);
    }

    @SuppressLint("StaticFieldLeak")
    private static View customView;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    private static int yOffset =
        (int) (64 * ApplicationProvider.getApplication().getResources().getDisplayMetrics().density
            + 0.5);

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtil2.gravity = gravity;
        ToastUtil2.xOffset = xOffset;
        ToastUtil2.yOffset = yOffset;
    }

    public static void setView2(View view) {
        ToastUtil2.customView = view;
    }

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showOnMainThread(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

    private static Field tnField;
    private static Field handlerField;

    static {
        // Looks up Toast's private mTN field and its mHandler field by reflection. Any failure is
        // swallowed and leaves both fields null.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public ToastUtil2() {
        //do nothing
    }

    /**
     * 显示定制的Toast
     */
    public static void showCenterMessage(final String message) {
        LayoutInflater inflater = LayoutInflater.from(ApplicationProvider.getApplication());
        // Inflation and setting the text run on the calling thread; only staging the view and
        // showing the toast are posted.
        final View toastView = inflater.inflate(R.layout.duia_share_tc_toast_center_message, null);
        TextView tv_tips_message = (TextView) toastView.findViewById(R.id.tv_toast);
        ImageView iv_toast = (ImageView) toastView.findViewById(R.id.iv_toast);
        tv_tips_message.setText(message);
        // The view and gravity are set on the main thread right before each show, so several
        // posted calls each keep their own centered view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.setView2(toastView);
                ToastUtil2.setGravity(Gravity.CENTER, 0, 0);
                showToast(message, Toast.LENGTH_SHORT);
            }
        });
    }
}
