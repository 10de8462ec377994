/*
 * Immutable value posted on EventBus when the welcome banner ends. type tells the receiver whether
 * to open url; WelcomeBannerFragment posts url and sharePicUrl as null with TYPE_CLOSE.
 */
package com.example.welcome_banner;

/**
 * EventBus 事件：启动页 banner 结束。type 为 TYPE_OPEN_URL（5）时用户点了 banner，
 * 应打开 url 指向的网页；TYPE_CLOSE（0）为跳过或倒计时结束。
 */
public class BannerClickEvent {

    public static final int TYPE_CLOSE = 0;
    public static final int TYPE_OPEN_URL = 5;

    private final int type;
    private final String url;
    private final String sharePicUrl;

    public BannerClickEvent(int type, String url, String sharePicUrl) {
        this.type = type;
        this.url = url;
        this.sharePicUrl = sharePicUrl;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }
}
