package com.evdanix.living_sdk.living.chat.vod;

import java.io.Serializable;

/**
 * One chat message of a replay: who sent it, its text and its time in the replay (text of a
 * number).
 */
public class VodChatMessageItem implements Serializable {

    private String sender;
    private String msg;
    private String time;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
