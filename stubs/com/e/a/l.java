package com.e.a;

import android.animation.ObjectAnimator;

/**
 * Stand-in for NineOldAndroids' ObjectAnimator (com.nineoldandroids.animation.ObjectAnimator), used
 * under the relocated name com.e.a.l. NineOldAndroids is not served; this one wraps the
 * framework's ObjectAnimator: a(target, property, values) = ofFloat, d(ms) = setDuration,
 * a(ms) = setStartDelay, a() = start().
 */
public class l {

    private final ObjectAnimator animator;

    private l(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static l a(Object target, String propertyName, float[] values) {
        return new l(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public l d(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(long startDelay) {
        animator.setStartDelay(startDelay);
    }

    public void a() {
        animator.start();
    }

    ObjectAnimator animator() {
        return animator;
    }
}
