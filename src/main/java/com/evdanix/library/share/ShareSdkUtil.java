/*
 * Entry point for sharing: every public share method ends in doShare, which either shares straight
 * to one named platform or builds a share over a platform list. The convenience methods only fill
 * in defaults (an empty image, a -1 icon resource, a null platform, listener or callback) and
 * forward through shareToPlatform and shareWithCallback. Both branches wrap the caller's
 * content-customizing callback so that a null one is tolerated, and they hand the listener to the
 * selfshare helpers unchanged.
 */
package com.evdanix.library.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evdanix.library.share.selfshare.SelfModuleShare;
import com.evdanix.library.share.selfshare.SelfShareBuilder;
import com.evdanix.library.share.selfshare.SelfShareBackListener;
import com.evdanix.library.share.selfshare.SelfShareContentCustomizeCallback;
import com.evdanix.library.share.selfshare.SelfShareHelper;
import com.evdanix.library.share.selfshare.SelfShareItem;

import java.util.HashMap;
import java.util.List;

/**
 * 分享工具类
 */

public class ShareSdkUtil {
    public static boolean IS_NEAD_WAB_SINA_SHARE = true;

    /**
     * This is the only path that forwards hiddenPlatforms, since shareWithCallback passes null for
     * them.
     */
    public static void shareByRequest(final Context context, ShareRequest shareRequest) {
        ShareInfo2 shareInfo2 = shareRequest.getShareInfo();
        doShare(context, shareInfo2.title, shareInfo2.contentText, shareInfo2.imgUrl,
                shareInfo2.shareUrl, shareInfo2.launcherResId, shareInfo2.platName,
                shareInfo2.hiddenPlatforms, shareInfo2.shareSdkListener,
                shareInfo2.shareContentCallback);
    }

    private static void doShare(final Context context, String title, String contentText,
        String imgUrl,
        String shareUrl, int launcherResId, String platName, String[] hiddenPlatforms,
        ShareListener shareListener, ShareContentCustomizeCallback shareContentCallback) {
        // A non-empty platName (neither null nor "") shares directly to that one platform. A null
        // or "" platName falls to the else branch and shares over a platform list.
        if (!TextUtils.isEmpty(platName)) {
            SelfModuleShare selfModuleShare = new SelfModuleShare();
            selfModuleShare.setTitle(title);
            selfModuleShare.setContentText(contentText);
            selfModuleShare.setImgUrl(imgUrl);
            selfModuleShare.setShareUrl(shareUrl);
            selfModuleShare.setLauncherResId(launcherResId);
            selfModuleShare.setHiddenPlatforms(hiddenPlatforms);
            selfModuleShare.setShareSdkBackListener(shareListener);
            // The wrapper means SelfShareHelper always gets a non-null callback. A null
            // shareContentCallback makes onShare a no-op instead of failing.
            selfModuleShare.setShareContentCustomizeCallback(
                    new SelfShareContentCustomizeCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            if (shareContentCallback != null) {
                                shareContentCallback.onShare(platform, paramsToShare);
                            }
                        }
                    });

            // Only the platform name is set on the item, naming the single target for
            // SelfShareHelper.share.
            SelfShareItem selfShareItem = new SelfShareItem();
            selfShareItem.setPlatName(platName);
            SelfShareHelper.share(context, selfModuleShare, selfShareItem, shareListener);
        } else {
            // This SelfModuleShare only produces the platform list after its hidden platforms are
            // set; the share content goes through the builder instead.
            SelfModuleShare selfModuleShare = new SelfModuleShare();
            selfModuleShare.setHiddenPlatforms(hiddenPlatforms);
            List<SelfShareItem> list = selfModuleShare.getPlatformsList();
            SelfShareHelper.shareWithBuilder(context, new SelfShareBuilder()
                    .withTitle(title)
                    .withContentText(contentText)
                    .withImgUrl(imgUrl)
                    .withShareUrl(shareUrl)
                    .withLauncherResId(launcherResId)
                    .withHiddenPlatforms(hiddenPlatforms)
                    .withShareSdkBackListener(shareListener)
                    .withSharePlatforms(list)
                    .withShareContentCustomizeCallback(new SelfShareContentCustomizeCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            if (shareContentCallback != null) {
                                shareContentCallback.onShare(platform, paramsToShare);
                            }
                        }
                    }));
        }
    }

    /**
     * Shows whatever share the builder produces, without going through doShare.
     */
    public static void showShareDialog(Context context, SelfShareBuilder selfShareBuilder) {
        selfShareBuilder.getShare().show(context);
    }

    public static void shareWithUrl(final Context context, String title, String contentText,
        String shareUrl, int launcherResId,
        ShareListener shareListener,
        ShareContentCustomizeCallback shareContentCallback) {
        // The empty image URL and null platName mean this always takes the platform-list branch of
        // doShare.
        ShareSdkUtil.shareWithCallback(context, title, contentText, "", shareUrl, launcherResId,
                null, shareListener,
                shareContentCallback);
    }

    public static void shareWithImage(final Context context, String title, String contentText,
        String shareUrl, String imgUrl) {
        // Note the argument order: this method takes shareUrl before imgUrl, but shareToPlatform
        // takes imgUrl first, so they are swapped here. It also passes -1 as launcherResId and a
        // null listener.
        ShareSdkUtil.shareToPlatform(context, title, contentText, imgUrl, shareUrl, -1, null, null);
    }

    public static void shareToPlatform(final Context context, String title, String contentText,
        String imgUrl,
        String shareUrl, int launcherResId, String platName, ShareListener shareListener) {
        // Adds a null customizing callback, which the wrapper in doShare turns into a no-op.
        shareWithCallback(context, title, contentText, imgUrl, shareUrl, launcherResId, platName,
                shareListener, null);
    }

    public static void shareWithCallback(final Context context, String title, String contentText,
        String imgUrl,
        String shareUrl, int launcherResId, String platName, ShareListener shareListener,
        ShareContentCustomizeCallback shareContentCallback) {
        // Passes null hiddenPlatforms to doShare for every caller of this method.
        doShare(context, title, contentText, imgUrl, shareUrl, launcherResId, platName, null,
                shareListener, shareContentCallback);
    }

    public static void shareWithCallbackNoListener(final Context context, String title,
        String contentText, String shareUrl, String imgUrl,
        ShareContentCustomizeCallback shareContentCallback) {
        ShareSdkUtil.shareWithCallback(context, title, contentText, imgUrl, shareUrl, -1, null,
                null, shareContentCallback);
    }

    public static void shareWithListener(final Context context, String title, String contentText,
        String shareUrl, String imgUrl,
        ShareListener shareListener,
        ShareContentCustomizeCallback shareContentCallback) {
        ShareSdkUtil.shareWithCallback(context, title, contentText, imgUrl, shareUrl, -1, null,
                shareListener, shareContentCallback);
    }

    public static void shareToPlatformWithUrl(final Context context, String title,
        String contentText, String shareUrl,
        String imgUrl, String platName) {
        // Targets the named platform with icon resource -1 and no listener; a null or empty
        // platName still falls back to the list branch.
        ShareSdkUtil.shareToPlatform(context, title, contentText, imgUrl, shareUrl, -1, platName,
                null);
    }


    /**
     * Redeclares the SelfShareBackListener callbacks so callers can implement this type and pass
     * it where doShare expects a SelfShareBackListener.
     */
    public interface ShareListener extends SelfShareBackListener {
        @Override
        void onComplete(Platform platform, int i, HashMap<String, Object> hashMap);

        @Override
        void onFailure();
    }

    public static ShareListener myListener;
}
