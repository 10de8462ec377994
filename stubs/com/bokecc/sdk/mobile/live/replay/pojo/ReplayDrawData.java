package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for the live SDK's replay draw (not served): one stroke of a replay, at its time (ms)
 * on a document page. Read from {"id", "time", "data", "pageNum", "drawData"}.
 */
public class ReplayDrawData implements Serializable {

    public String id;
    public int time;
    public String data;
    public int pageNum;
    public String drawData;

    public ReplayDrawData(JSONObject object) {
        id = object.optString("id");
        time = object.optInt("time");
        data = object.optString("data");
        pageNum = object.optInt("pageNum");
        drawData = object.optString("drawData");
    }

    public String getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public String getData() {
        return data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getDrawData() {
        return drawData;
    }
}
