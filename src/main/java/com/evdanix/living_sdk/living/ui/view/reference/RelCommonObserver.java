package com.evdanix.living_sdk.living.ui.view.reference;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A promotion banner of the live room (coupon: type 0, material: type 1) as its timer handler
 * drives it: the count left on show, its animation, and closing it.
 */
public interface RelCommonObserver {

    void initView();

    void postClick();

    void postClose();

    void closeRel();

    void release();

    boolean isRelVisible();

    TextView getNumLeft();

    int getLeftNum();

    AnimationDrawable getCouponAnim();

    Animation getRefAnim();

    int getObserverType();

    void showSelf(RelREFContract.RelPostListener relPostListener);
}
