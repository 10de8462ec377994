/*
 * Detects the soft keyboard by watching where this layout sits on screen after each layout pass,
 * and reports changes through an optional OnKeyboardsChangeListener. The first onLayout reports
 * the init state. Later passes compare the view's top y with the screen height minus the status
 * bar height minus the layout's bottom. A top above that line reports show; once shown, a top
 * below it reports hide.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class InputMethodLayout extends LinearLayout {

    private OnKeyboardsChangeListener keyboarddsChangeListener;
    private int viewHeight;// LinearLayout实际高度
    private boolean hasKeybord;
    private Context mContext;
    private boolean isInit;
    private int[] position = new int[2];

    private static final String TAG = "InputMethodLayout";



    /**
     * 空闲状态（初始化状态）
     */
    public static final byte KEYBOARD_STATE_INIT = -1;
    /**
     * 软件盘弹起
     */
    public static final byte KEYBOARD_STATE_SHOW = -3;
    /**
     * 软件盘关闭
     */
    public static final byte KEYBOARD_STATE_HIDE = -2;


    public InputMethodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public InputMethodLayout(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * 获取屏幕高度
     */

    public int getScreentHeight() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 获取通知栏高度
     */
    public int getStatusHeight() {
        // Returns 0 when the platform has no status_bar_height dimen, so the threshold in onLayout
        // then depends only on the screen height and the bottom.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * 软键盘状态监听
     *
     * @param state
     */
    public void keyboardSateChange(int state) {
        // With no listener set, state changes are dropped, so set it before the first layout to
        // receive the init state.
        if (keyboarddsChangeListener != null) {
            keyboarddsChangeListener.onKeyBoardStateChange(state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // isInit stays true after the first pass, so the init state is reported once per instance.
        if (!isInit) {
            isInit = true;
            viewHeight = b;
            keyboardSateChange(KEYBOARD_STATE_INIT);
        }

        // 获取当前视图在屏幕上的位置
        this.getLocationOnScreen(position);
        // Example: a screen of 1920, a status bar of 60 and a bottom of 1000 give a threshold of
        // 860, so a top at 800 reports show. There is no hasKeybord guard here, so show repeats on
        // every pass while this holds; a top exactly at the threshold reports neither state.
        if (isInit && position[1] < getScreentHeight() - getStatusHeight() - b) {
            hasKeybord = true;
            keyboardSateChange(KEYBOARD_STATE_SHOW);
            Log.w(TAG, "显示软键盘");
        }

        // Requires hasKeybord, so hide is reported only after a show; with the threshold of 860, a
        // top at 900 reports hide once.
        if (isInit && hasKeybord && position[1] > getScreentHeight() - getStatusHeight() - b) {
            hasKeybord = false;
            keyboardSateChange(KEYBOARD_STATE_HIDE);
            Log.w(TAG, "隐藏软键盘");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public interface OnKeyboardsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public void setOnkeyboarddStateListener(OnKeyboardsChangeListener listener) {
        this.keyboarddsChangeListener = listener;
    }
}
