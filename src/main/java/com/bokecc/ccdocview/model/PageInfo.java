package com.bokecc.ccdocview.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面信息
 */
public class PageInfo implements Serializable {
    private String docId = "WhiteBorad";
    private String fileName = "WhiteBorad";
    private int pageIndex = -1;
    private int docMode;
    private int width;
    private int height;
    private boolean useSDK;
    private String pageUrl = "#";

    public PageInfo() {
    }

    public PageInfo(JSONObject js) {
        try {
            if (js.has("fileName")) {
                fileName = js.getString("fileName");
            } else {
                fileName = js.optString("docName");
            }
            if (js.has("docid")) {
                docId = js.getString("docid");
            } else {
                docId = js.optString("docId");
            }
            if (js.has("page")) {
                pageIndex = js.getInt("page");
            } else {
                pageIndex = js.optInt("pageNum");
            }
            pageUrl = js.optString("url");
            useSDK = js.optBoolean("useSDK");
            docMode = js.optInt("mode");
            width = js.optInt("width");
            height = js.optInt("height");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getDocMode() {
        return docMode;
    }

    public void setDocMode(int mode) {
        this.docMode = mode;
    }

    public void setWith(int width) {
        this.width = width;
    }

    public int getWith() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public void setHistoryPageInfo(JSONObject js) throws JSONException {
        try {
            docId = js.optString("encryptDocId");
            if (js.has("fileName")) {
                fileName = js.getString("fileName");
            } else {
                fileName = js.optString("docName");
            }
            pageIndex = js.optInt("pageNum");
            pageUrl = js.optString("url");
            useSDK = js.optBoolean("useSDK");
            docMode = js.optInt("mode");
            width = js.optInt("width");
            height = js.optInt("height");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "docId='" + docId + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageUrl='" + pageUrl + '\'' +
                '}';
    }
}
