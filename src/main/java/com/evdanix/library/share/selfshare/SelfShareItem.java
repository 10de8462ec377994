/*
 * Describes one tile in the share grid. platform is the text under the icon, while platName is the
 * ShareSDK name used for install checks, hiding and filtering. The icon comes from drawable when
 * it is non-null, otherwise from the platform_icon resource. selfCallBack sends a tap to the
 * module's SelfCallback instead of sharing. The constructors chain into the seven-argument one,
 * defaulting selfCallBack to false and both messages to empty strings.
 */
package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SelfShareItem implements Serializable {

    String shareSuccess;
    String shareFaile;
    private Drawable drawable;
    private String platName;

    public SelfShareItem() {

    }
    /**
     * When true, ShareActivity skips the share and passes the tile index to SelfModuleShare's
     * selfCallback instead.
     */
    private boolean selfCallBack;
    public Drawable getDrawable() {
        return drawable;
    }

    public String getPlatName() {
        return platName;
    }

    /**
     * A drawable resource id, used only when drawable is null.
     */
    private int platform_icon;

    public String getPlatform() {
        return platform;
    }

    private String platform;

    public int getPlatform_icon() {
        return platform_icon;
    }
    public String getShareFaile() {
        return shareFaile;
    }

    public String getShareSuccess() {
        return shareSuccess;
    }

    public boolean isSelfCallBack() {
        return selfCallBack;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatform_icon(int platform_icon) {
        this.platform_icon = platform_icon;
    }

    public void setSelfCallBack(boolean selfCallBack) {
        this.selfCallBack = selfCallBack;
    }


    public void setShareFaile(String shareFaile) {
        this.shareFaile = shareFaile;
    }

    public void setShareSuccess(String shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    /**
     * Used for the default tiles; the result is a normal ShareSDK share with no custom messages.
     */
    public SelfShareItem(String platform, int platform_icon, String platName, Drawable drawable) {
        this(platform, platform_icon, platName, drawable, false);
    }


    public SelfShareItem(String platform, int platform_icon, String platName, Drawable drawable, boolean selfCallBack) {
        this(platform, platform_icon, platName, drawable, selfCallBack, "", "");
    }

    /**
     * Argument order matters: platform is the visible label and platName is the ShareSDK name,
     * which are easy to swap.
     */
    public SelfShareItem(String platform, int platform_icon, String platName, Drawable drawable, boolean selfCallBack, String shareSuccess, String shareFaile) {
        this.platform = platform;
        this.platform_icon = platform_icon;
        this.drawable = drawable;
        this.platName = platName;
        this.selfCallBack = selfCallBack;
        this.shareSuccess = shareSuccess;
        this.shareFaile = shareFaile;
    }

}
