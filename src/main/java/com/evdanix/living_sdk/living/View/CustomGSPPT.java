package com.evdanix.living_sdk.living.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;

/**
 * The small window of the live room's slides, which the user drags around. It stays inside its
 * parent and below the player (limitHeight, the player's height); a tap without dragging shows or
 * hides the player's controls.
 */
public class CustomGSPPT extends RelativeLayout {

    private int limitHeight;
    private DuiaSDKControlView resOther;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;
    private final int touchSlop;

    public CustomGSPPT(Context context) {
        this(context, null);
    }

    public CustomGSPPT(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setResOtherInterface(DuiaSDKControlView resOther) {
        this.resOther = resOther;
    }

    public void setLimitHeight(int limitHeight) {
        this.limitHeight = limitHeight;
    }

    public int getLimitHeight() {
        return limitHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && resOther != null) {
                    resOther.showOrHide();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float minX = -getLeft();
        float maxX = parent.getWidth() - getRight();
        float minY = limitHeight - getTop();
        float maxY = parent.getHeight() - getBottom();
        setTranslationX(Math.max(minX, Math.min(maxX, translationX)));
        setTranslationY(Math.max(Math.min(minY, maxY), Math.min(maxY, translationY)));
    }

    /**
     * The group the slides' view is put in: this small window itself.
     */
    public RelativeLayout getGsviewgroup_small() {
        return this;
    }

    /**
     * Sets the small window's size in pixels.
     */
    public void resetLayoutParam(int width, int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * Moves the small window so its top left corner is at x, y of its parent (pixels), after
     * taking params as its layout first when they are given.
     */
    public void smallWindowXYUtils(int x, int y, RelativeLayout.LayoutParams params) {
        if (params != null) {
            setLayoutParams(params);
            // The new margins take effect at the next layout, so the offsets are taken after it.
            post(() -> smallWindowXYUtils(x, y, null));
            return;
        }
        setTranslationX(x - getLeft());
        setTranslationY(y - getTop());
    }
}
