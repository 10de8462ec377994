/*
 * Builds pop-up windows in code rather than from layouts and returns them unshown, so the caller
 * picks where to show them. Both pop-ups pass through outsideClosing, which makes a touch outside
 * or the back key close them. The confirm pop-up wires its buttons after the window exists, since
 * each button's listener closes that window.
 */
package com.torvofen.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvofen.app.base.ConfirmCallback;

/**
 * Pop-ups of the tabs: the study group tip and a confirm pop-up with two buttons.
 */
public class DialogHelper {

    /** The tip of the study plan's QQ icon: join the study group. Closes on a touch outside. */
    public PopupWindow createPopup(Activity activity) {
        TextView tip = new TextView(activity);
        // 10 dp becomes pixels at the screen density, e.g. 20 pixels at density 2.0 (10 × 2 + 0.5,
        // truncated).
        int pad = NetworkUtils.dp2px(10f);
        tip.setPadding(pad, pad, pad, pad);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xFF3F7FD0);
        tip.setText("加入QQ学习群，和同学一起学习");
        // Wrap-content on both sides sizes the window to the text.
        return outsideClosing(new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A title, a message and two buttons; confirm closes the pop-up and tells the callback (with the
     * confirm text), cancel only closes it.
     */
    public PopupWindow createConfirmPopup(Activity activity, final ConfirmCallback<String> callback, String title, String message,
                                          final String confirmText, String cancelText) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // One 16 dp padding serves the content and both buttons.
        int pad = NetworkUtils.dp2px(16f);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);

        TextView titleText = new TextView(activity);
        titleText.setText(title);
        titleText.setTextSize(17);
        content.addView(titleText);

        TextView messageText = new TextView(activity);
        messageText.setText(message);
        content.addView(messageText);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = new TextView(activity);
        cancelButton.setText(cancelText);
        cancelButton.setPadding(pad, pad, pad, pad);
        TextView confirmButton = new TextView(activity);
        confirmButton.setText(confirmText);
        confirmButton.setPadding(pad, pad, pad, pad);
        confirmButton.setTextColor(0xFF3F7FD0);
        // Cancel is added first, so it sits to the left of confirm.
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        content.addView(buttons);

        // Full width and as tall as its content. The window is made before the listeners are set
        // because both listeners close it.
        final PopupWindow popup = outsideClosing(new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is closed before the callback runs; with a null callback, confirm
                // acts like cancel.
                popup.dismiss();
                if (callback != null) {
                    callback.onConfirm(confirmText);
                }
            }
        });
        return popup;
    }

    /**
     * Focusable and outside-touchable together let an outside touch or the back key dismiss the
     * window; the transparent drawable gives it a background without covering the content's own
     * colors. Returns the same window so calls can be chained.
     */
    private static PopupWindow outsideClosing(PopupWindow popup) {
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popup;
    }
}
