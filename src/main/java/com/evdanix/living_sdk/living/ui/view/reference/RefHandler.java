/*
 * Runs on the main looper, so ticks can touch the banner's views. Holding the banner weakly means
 * pending messages do not keep it alive, and they are dropped once it is gone.
 */
package com.evdanix.living_sdk.living.ui.view.reference;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Timer of the material banner: 5 lowers the count left, 51 (the last tick) lowers it and closes
 * the banner.
 */
public class RefHandler extends Handler {

    private final WeakReference<RelCommonObserver> observer;

    public RefHandler(RelCommonObserver observer) {
        super(Looper.getMainLooper());
        this.observer = new WeakReference<>(observer);
    }

    @Override
    public void handleMessage(Message msg) {
        RelCommonObserver view = observer.get();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case 5:
                BannerCountdown.tick(view);
                break;
            // Lowers the count once more before release closes the banner.
            case 51:
                BannerCountdown.tick(view);
                view.release();
                break;
            // Other codes, such as the coupon banner's 3, 6 and 61, are ignored here.
            default:
                break;
        }
    }
}
