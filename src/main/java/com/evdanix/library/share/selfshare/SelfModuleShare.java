/*
 * Holds one share request as a process-wide singleton. Callers fill it through setters and then
 * call show, which starts ShareActivity; that activity reads the same instance back through
 * getInstance. getPlatformsList decides which tiles appear. With no list supplied, it builds and
 * caches default items from the platforms ShareSDK reports, sorted by sort id. With a supplied
 * list, it keeps only entries whose names ShareSDK still reports. Both paths drop hidden names.
 * reset discards the instance, so the next getInstance starts with every field empty.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.evdanix.library.share.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SelfModuleShare implements Serializable {

    /**
     * The caller that configures the request and ShareActivity share this instance; only reset
     * clears it.
     */
    static SelfModuleShare instance;

    //说明文本
    String contentText;

    String imgUrl;
    private String imagePath;

    /**
     * Names here are compared by exact equals against ShareSDK platform names in isPlatformHidden.
     */
    String[] hiddenPlatforms;
    /**
     * Either supplied through setSharePlatformsList or built and cached by the first
     * getPlatformsList call. After that call it is never null, so later calls always take the
     * filtering branch.
     */
    private List<SelfShareItem> platformsList;
    ViewGroup parent;
    int launcherResId;

    //分享的url
    String shareUrl;
    String title;

    /**
     * ShareActivity calls this with the tapped grid index when an item has its selfCallBack flag
     * set.
     */
    SelfCallback selfCallback;
     //分享的平台
    String platform ;
    //分享的回调处理
    SelfShareBackListener shareSdkBackListener;

    /**
     * Creates the instance lazily, so it returns an empty instance even if nothing was configured.
     */
    public static SelfModuleShare getInstance() {
        if (instance == null) {
            instance = new SelfModuleShare();
        }
        return instance;
    }


    public String getContentText() {
        return contentText;
    }

    public String[] getHiddenPlatforms() {
        return hiddenPlatforms;
    }

    public String getImagePath() {
        return imagePath;
    }
    public String getImgUrl() {
        return imgUrl;
    }

    public int getLauncherResId() {
        return launcherResId;
    }

    public String getPlatform() {
        return platform;
    }

    public List<SelfShareItem> getPlatformsList() {
        // ShareSDK is queried on every call, so the filtering branch reflects the platforms
        // currently reported.
        Platform[] platformList = ShareSDK.getPlatformList();
        // A platform that is hidden during this first build is never added to the cached list, so
        // un-hiding it later does not bring it back.
        if (platformsList == null) {
            platformsList = new ArrayList<>();
            if (platformList == null) {
                return platformsList;
            }
            // Sorts ascending by sort id; for example, ids 3, 1, 2 yield tiles in the order 1, 2,
            // 3.
            Arrays.sort(platformList, new PlatformSortComparator());
            //整体排序按设定顺序 设定平台呈现效果
            int length = platformList.length;
            for (int i = 0; i < length; i++) {
                Platform platform = platformList[i];
                String name = platform.getName();
                if (!isPlatformHidden(name)) {
                    // Only these six ShareSDK names produce tiles; every other platform is
                    // skipped. Each tile gets a Chinese label, a matching icon and no drawable.
                    if (name.equals(Wechat.NAME)) {
                        platformsList.add(new SelfShareItem("微信", SelfPlatformConstants.SELFPLATFORM_WX_ICON, Wechat.NAME, null));
                    } else if (name.equals(WechatMoments.NAME)) {
                        platformsList.add(new SelfShareItem("朋友圈", SelfPlatformConstants.SELFPLATFORM_WXMENT_ICON, WechatMoments.NAME, null));
                    } else if (name.equals(QQ.NAME)) {
                        platformsList.add(new SelfShareItem("QQ", SelfPlatformConstants.SELFPLATFORM_QQ_ICON, QQ.NAME, null));
                    } else if (name.equals(SinaWeibo.NAME)) {
                        platformsList.add(new SelfShareItem("新浪微博", SelfPlatformConstants.SELFPLATFORM_SINAWEIBO_ICON, SinaWeibo.NAME, null));
                    } else if (name.equals(QZone.NAME)) {
                        platformsList.add(new SelfShareItem("QQ空间", SelfPlatformConstants.SELFPLATFORM_QZONE_ICON, QZone.NAME, null));
                    } else if (name.equals(WechatFavorite.NAME)) {
                        platformsList.add(new SelfShareItem("微信收藏", SelfPlatformConstants.SELFPLATFORM_WXFAVORITE_ICON, WechatFavorite.NAME, null));
                    }
                }
            }
            // Returns the cached list object itself rather than a copy.
            return platformsList;
        } else {
            // A supplied list keeps its own order and is not sorted. For example, with entries
            // Wechat, QQ and X, where ShareSDK reports only Wechat and QQ, entry X is dropped. A
            // new list is returned on every call.
            List<String> platformNmes = new ArrayList<>();
            // A null list from ShareSDK leaves this set of names empty, so every item is filtered
            // out.
            for (int i = 0; platformList != null && i < platformList.length; i++) {
                Platform platform = platformList[i];
                String name = platform.getName();
                platformNmes.add(name);

            }
            List<SelfShareItem> list = new ArrayList<>();
            for (SelfShareItem item : platformsList) {
                String name = item.getPlatName();
                if (!isPlatformHidden(name)) {
                    if (platformNmes.contains(name)) {
                        list.add(item);
                    }
                }
            }
            return list;
        }
    }


    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public static void reset() {
        instance = null;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setHiddenPlatforms(String[] hiddenPlatforms) {
        this.hiddenPlatforms = hiddenPlatforms;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLauncherResId(int launcherResId) {
        this.launcherResId = launcherResId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareBaseParentView(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Stores into the field declared after show.
     */
    public void setShareContentCustomizeCallback(SelfShareContentCustomizeCallback shareContentCustomizeCallback) {
        this.shareContentCustomizeCallback = shareContentCustomizeCallback;
    }

    public void setSharePlatformsList(List<SelfShareItem> sharePlatformsList) {
        this.platformsList = sharePlatformsList;
    }

    public void setShareSdkBackListener(SelfShareBackListener shareSdkBackListener) {
        this.shareSdkBackListener = shareSdkBackListener;
    }

    public void setShareSelfCallBack(SelfCallback shareSelfCallBack) {
        this.selfCallback = shareSelfCallBack;
    }


    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Refuses to open the panel when ShareSDK reports no platforms, and shows a toast instead.
     */
    public void show(Context context) {
        if (ShareSDK.getPlatformList() == null || ShareSDK.getPlatformList().length == 0) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }
        Intent intent = new Intent(context, ShareActivity.class);
        // NEW_TASK lets this start from a non-Activity context, which Android requires in that
        // case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    SelfShareContentCustomizeCallback shareContentCustomizeCallback;


    /**
     * Orders platforms by ascending getSortId. A null element compares equal to anything.
     */
    class PlatformSortComparator implements Comparator<Platform> {

        @Override
        public int compare(Platform platform, Platform t1) {

            if (platform == null) {
                return 0;
            }
            if (t1 == null) {
                return 0;
            }
            if (platform.getSortId() > t1.getSortId()) {
                return 1;
            } else if (platform.getSortId() < t1.getSortId()) {
                return -1;
            } else {
                return 0;
            }

        }
    }

    /**
     * Linear search with exact matching; a null array hides nothing.
     */
    private boolean isPlatformHidden(String platName){
        String[] hiddenPlatforms = getHiddenPlatforms();
        if(hiddenPlatforms == null){
            return false;
        }
        for (String hiddenPlatform : hiddenPlatforms) {
            // A null entry in the hidden array would throw here, because equals is called on the
            // entry.
            if(hiddenPlatform.equals(platName)){
                return true;
            }
        }
        return false;
    }

}
