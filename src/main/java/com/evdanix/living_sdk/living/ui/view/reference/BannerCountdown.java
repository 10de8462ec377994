package com.evdanix.living_sdk.living.ui.view.reference;

import java.util.Random;

/**
 * The count a promotion banner shows goes down by one to five at each tick, never below one.
 */
final class BannerCountdown {

    private static final Random RANDOM = new Random();

    private BannerCountdown() {
    }

    static void tick(RelCommonObserver observer) {
        if (observer == null || !observer.isRelVisible() || observer.getNumLeft() == null) {
            return;
        }
        int left;
        try {
            left = observer.getLeftNum();
        } catch (NumberFormatException e) {
            return;
        }
        left = Math.max(1, left - 1 - RANDOM.nextInt(5));
        observer.getNumLeft().setText(String.valueOf(left));
    }
}
