package com.evdanix.living_sdk.living.chat.vod;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A replay's chat as the server sends it: the replay's start time and its messages.
 */
public class VodChatMessage implements Serializable {

    private String startTime;
    private ArrayList<VodChatMessageItem> list_vcmItem;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public ArrayList<VodChatMessageItem> getList_vcmItem() {
        return list_vcmItem;
    }

    public void setList_vcmItem(ArrayList<VodChatMessageItem> list_vcmItem) {
        this.list_vcmItem = list_vcmItem;
    }
}
