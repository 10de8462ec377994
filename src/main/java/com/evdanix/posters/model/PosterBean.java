package com.evdanix.posters.model;

import java.io.Serializable;

/**
 * 海报数据：开屏页、浮层通知、广告位共用。
 * type 1 jumps by jumpType/jumpParam, type 2 opens the web page; displayType 1 shows the share-ad
 * page of appAdManageId, 2 loads content as a URL. loginStatus 1 is hidden from logged-in users,
 * 2 from logged-out users. position is set by the app (-1 startup, -2 notice, else ad position).
 */
public class PosterBean implements Serializable {
    private int id;
    private int type;
    private String title;
    private String topTitle;
    private String imgUrl;
    private String content;
    private int displayType;
    private int appAdManageId;
    private int jumpType;
    private String jumpParam;
    private String jumpButtonText;
    private String jumpButtonColor;
    private String jumpButtonFontColor;
    private int loginStatus;
    private long pushTime;
    private String pushMsgTitle;
    private int expires;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getAppAdManageId() {
        return appAdManageId;
    }

    public void setAppAdManageId(int appAdManageId) {
        this.appAdManageId = appAdManageId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public String getJumpButtonText() {
        return jumpButtonText;
    }

    public void setJumpButtonText(String jumpButtonText) {
        this.jumpButtonText = jumpButtonText;
    }

    public String getJumpButtonColor() {
        return jumpButtonColor;
    }

    public void setJumpButtonColor(String jumpButtonColor) {
        this.jumpButtonColor = jumpButtonColor;
    }

    public String getJumpButtonFontColor() {
        return jumpButtonFontColor;
    }

    public void setJumpButtonFontColor(String jumpButtonFontColor) {
        this.jumpButtonFontColor = jumpButtonFontColor;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushMsgTitle() {
        return pushMsgTitle;
    }

    public void setPushMsgTitle(String pushMsgTitle) {
        this.pushMsgTitle = pushMsgTitle;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
