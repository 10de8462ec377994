package com.evdanix.living_sdk.living.ui.view.reference;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Timer of the coupon banner: 3 stops the coupon animation once it has played, 6 lowers the count
 * left, 61 (the last tick) lowers it and closes the banner.
 */
public class CouponHandler extends Handler {

    private final WeakReference<RelCommonObserver> observer;

    public CouponHandler(RelCommonObserver observer) {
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
            case 3:
                if (view.getCouponAnim() != null && view.getCouponAnim().isRunning()) {
                    view.getCouponAnim().stop();
                }
                break;
            case 6:
                BannerCountdown.tick(view);
                break;
            case 61:
                BannerCountdown.tick(view);
                view.release();
                break;
            default:
                break;
        }
    }
}
