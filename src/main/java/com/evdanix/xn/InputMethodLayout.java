/*
 * Root layout of the chat screen that infers whether the keyboard is up on each layout pass and
 * tells a single listener. The first layout always reports SHOW without measuring. Later passes
 * compare the window's visible frame with the root view's height. hasKeyboard makes only
 * transitions get reported, so repeated layouts with the keyboard up send one SHOW.
 */
package com.evdanix.xn;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 聊天页的根布局：根据窗口可见区域判断软键盘弹出或关闭，并通知监听者
 * （-3 弹出 / 初始化，-2 关闭）。
 */
public class InputMethodLayout extends RelativeLayout {

    /** 软键盘弹出（第一次布局时也报告一次） */
    public static final int KEYBOARD_STATE_SHOW = -3;
    /** 软键盘关闭 */
    public static final int KEYBOARD_STATE_HIDE = -2;

    private OnKeyboardStateListener listener;
    /**
     * Set on the first onLayout and true from then on.
     */
    private boolean isInit;
    private boolean hasKeyboard;
    private final Rect visibleFrame = new Rect();

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkeyboarddStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isInit) {
            isInit = true;
            notifyState(KEYBOARD_STATE_SHOW);
            return;
        }
        // 可见区域比屏幕矮出四分之一以上时，认为软键盘弹出
        getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = getRootView().getHeight();
        // Example: root height 1920 and visible bottom 1000 give 920 > 480, so the keyboard counts
        // as shown. Bottom 1800 gives 120, so it counts as hidden.
        boolean keyboardShown = screenHeight - visibleFrame.bottom > screenHeight / 4;
        if (keyboardShown && !hasKeyboard) {
            hasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (!keyboardShown && hasKeyboard) {
            hasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onKeyboardStateChanged(state);
        }
    }

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int state);
    }
}
