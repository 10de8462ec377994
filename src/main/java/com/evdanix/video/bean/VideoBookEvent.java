package com.evdanix.video.bean;

/**
 * An EventBus event of the book sale pop-up: type 8 is a book bought.
 */
public class VideoBookEvent {

    private int type;

    public VideoBookEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
