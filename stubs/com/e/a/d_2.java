package com.e.a;

import android.animation.AnimatorSet;

/**
 * Stand-in for NineOldAndroids' AnimatorSet (com.nineoldandroids.animation.AnimatorSet), used under
 * the relocated name com.e.a.d_2. NineOldAndroids is not served; it backports android.animation,
 * so this one hands the work to the framework's AnimatorSet: a(l) = play(anim), a() = start().
 */
public class d_2 {

    private final AnimatorSet set = new AnimatorSet();

    public void a(l animator) {
        set.play(animator.animator());
    }

    public void a() {
        set.start();
    }
}
