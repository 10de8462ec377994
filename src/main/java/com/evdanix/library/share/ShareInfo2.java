/*
 * Plain holder for one share request's text, image, link, icon resource, target platform and
 * callbacks. ShareSdkUtil.shareByRequest reads its package-private fields directly and passes them
 * to doShare.
 */
package com.evdanix.library.share;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享的参数实体类
 */
public class ShareInfo2 {
    String imgUrl;//图片地址
    String title;//title
    String contentText;//内容
    String shareUrl;//分享后可以点击进入的地址
    int launcherResId;
    String platName;
    /**
     * hiddenPlatforms and shareSdkListener have no setter in this class. They are passed to
     * doShare as they stand and are null unless set from within the package.
     */
    String[] hiddenPlatforms;
    ShareSdkUtil.ShareListener shareSdkListener;
    ShareContentCustomizeCallback shareContentCallback;

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLauncherResId(int launcherResId) {
        this.launcherResId = launcherResId;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public void setShareContentCustomizeCallback(
        ShareContentCustomizeCallback shareContentCustomizeCallback) {
        this.shareContentCallback = shareContentCustomizeCallback;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
