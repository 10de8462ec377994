package com.evdanix.living_sdk.living.ui.view.reference;

/**
 * The live room's promotion banners and the screen they report to.
 */
public interface RelREFContract {

    /**
     * Told when a banner's button is tapped: 0 the coupon banner, 1 the material banner.
     */
    interface RelPostListener {
        void postbuttonCallBack(int type);
    }
}
