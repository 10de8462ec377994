/*
 * Single-flag event object; setShow can change the flag after posting, so receivers that share one
 * instance see the change.
 */
package com.evdanix.nps_sdk.bean;

/**
 * EventBus 事件：NPS 评分弹框的时间到了，show 为 true 时应用可以弹出评分。
 */
public class NpsAdvertisement {
    private boolean show;

    public NpsAdvertisement(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
