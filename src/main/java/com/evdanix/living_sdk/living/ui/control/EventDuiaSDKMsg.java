package com.evdanix.living_sdk.living.ui.control;

/**
 * Posted on the EventBus to the player's controls by the pages under the player: a code and its
 * text (code 11: "hidePeople", "gone" or "visible").
 */
public class EventDuiaSDKMsg {

    private final int code;
    private final String msg;

    public EventDuiaSDKMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
