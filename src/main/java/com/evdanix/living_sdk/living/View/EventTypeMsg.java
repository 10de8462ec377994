package com.evdanix.living_sdk.living.View;

/**
 * An EventBus message of the live room: what it carries and its type.
 */
public class EventTypeMsg {

    private final Object msg;
    private final int type;

    public EventTypeMsg(Object msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public Object getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }
}
