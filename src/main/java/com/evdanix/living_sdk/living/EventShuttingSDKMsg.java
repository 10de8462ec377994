package com.evdanix.living_sdk.living;

/**
 * Posted on the EventBus when the live screens are to be shut: the live room closes on an event
 * whose isTrue() holds.
 */
public class EventShuttingSDKMsg {

    private final boolean isTrue;

    public EventShuttingSDKMsg(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public boolean isTrue() {
        return isTrue;
    }
}
