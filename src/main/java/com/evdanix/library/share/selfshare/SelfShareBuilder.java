/*
 * Fluent builder that fills in a share content object. The constructor calls
 * SelfModuleShare.reset() and then keeps the object returned by getInstance(). Each with… method
 * passes its argument to the matching setter and returns this, so calls can be chained.
 * SelfShareHelper.shareWithBuilder later reads the object through getShare() and calls show on it.
 */
package com.evdanix.library.share.selfshare;

import java.util.List;

public class SelfShareBuilder {

    SelfModuleShare share = null;
    public SelfShareBuilder() {
        // reset() runs before getInstance(), so this builder keeps the instance obtained after the
        // reset.
        SelfModuleShare.reset();
        share = SelfModuleShare.getInstance();
    }

    public SelfModuleShare getShare() {
        return share;
    }

    //文本
    public SelfShareBuilder withContentText(String contentText) {
        share.setContentText(contentText);
        return this;
    }


    /**
     * The array is handed to setHiddenPlatforms unchanged. SelfShareHelper adds each name to
     * OnekeyShare's hidden list only when the share item names no target platform.
     */
    public SelfShareBuilder withHiddenPlatforms(String... hiddenPlatforms) {
        share.setHiddenPlatforms(hiddenPlatforms);
        return this;
    }


    public SelfShareBuilder withShareContentCustomizeCallback(SelfShareContentCustomizeCallback shareContentCustomizeCallback) {
        share.setShareContentCustomizeCallback(shareContentCustomizeCallback);
        return this;
    }

    public SelfShareBuilder withLauncherResId(int launcherResId) {
        share.setLauncherResId(launcherResId);
        return this;
    }




    public SelfShareBuilder withImgUrl(String imgUrl) {
        share.setImgUrl(imgUrl);
        return this;
    }


    public SelfShareBuilder withSharePlatforms(List<SelfShareItem> sharePlatforms) {
        share.setSharePlatformsList(sharePlatforms);
        return this;
    }


    public SelfShareBuilder withShareSdkBackListener(SelfShareBackListener onShareSdkBackListener) {
        share.setShareSdkBackListener(onShareSdkBackListener);
        return this;
    }

    public SelfShareBuilder withShareSelfCallback(SelfCallback shareSelfCallback) {
        share.setShareSelfCallBack(shareSelfCallback);
        return this;
    }

    //分享链接
    public SelfShareBuilder withShareUrl(String shareUrl) {
        share.setShareUrl(shareUrl);
        return this;
    }

    //标题
    public SelfShareBuilder withTitle(String title) {
        share.setTitle(title);
        return this;
    }



}
