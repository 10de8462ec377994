/*
 * Holds player settings, mostly plain flags and ids with getters and setters, plus one static slot
 * that makes a single instance reachable everywhere. Most values live only in memory, but version
 * is also written to storage under VIDEO_ENV_KEY through ShareUtil, so both of its accessors need
 * a context set first. Many fields are public, so code can change them directly without going
 * through the setters.
 */
package com.evdanix.video.utils;

import android.content.Context;

public class VideoConfig {
    /**
     * Shared instance; it stays null until setVideoConfig runs, so callers of getVideoConfig must
     * handle null before setup.
     */
    private static VideoConfig videoConfig;
    private Context context;
    private int sd;
    private boolean autoCache;
    private boolean liuliang;//是否开放流量下载
    private int apptype;//应用
    private boolean deleteShare;//是否删除分享
    private boolean deleteBaoban;//是否删除报班
    private boolean deleteJiangyi;//是否删除讲义
    private boolean deleteXiaoneng;//是否删除小能
    public boolean vipxn;//是否是vip小能
    public int userId;//用户id
    public boolean showChapterName;//是否显示节的名称
    public boolean liulingCache;
    private int version;//运行环境，保存在video_env中
    /**
     * The constants reuse values: ZHENGSHI and DUIA are both 1, and YUFABU and KJS are both 2, so
     * a bare number cannot tell these names apart.
     */
    public static final int ZHENGSHI = 1;
    public static final int YUFABU = 2;
    public static final int DUIA = 1;
    public static final int KJS = 2;
    public static final int CESHI=3;
    /**
     * Storage key shared by getVersion and setVersion; changing it leaves values saved under the
     * old key unread.
     */
    public static final String VIDEO_ENV_KEY ="video_env";
    public int webViewType;
    public String password;
    public boolean isAllowDownload ;
    public boolean loginOfDownload;
    public String broadCastAction;



    public static VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public static void setVideoConfig(VideoConfig videoConfig) {
        VideoConfig.videoConfig = videoConfig;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public String getBroadCastAction() {
        return broadCastAction;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSd() {
        return sd;
    }

    public void setSd(int sd) {
        this.sd = sd;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Reads through ShareUtil under VIDEO_ENV_KEY on every call, passing the in-memory field
     * along, so the result depends on stored data and not only on this object. The context must be
     * set first.
     */
    public int getVersion() {
        return ShareUtil.getIntegerData(context,VIDEO_ENV_KEY,version);
    }

    /**
     * Keeps the field and the stored copy in step by writing both; if called before setContext, it
     * hands ShareUtil the current context, which is null until set.
     */
    public void setVersion(int version) {
        this.version = version;
        ShareUtil.saveIntegerData(context,VIDEO_ENV_KEY,version);
    }

    public int getWebViewType() {
        return webViewType;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    /**
     * Reports the public isAllowDownload field, which both setAllowDownload and direct writes
     * change.
     */
    public boolean isAllowDownload() {
        return isAllowDownload;
    }

    public void setAllowDownload(boolean allowDownload) {
        isAllowDownload = allowDownload;
    }

    public boolean isAutoCache() {
        return autoCache;
    }

    public void setAutoCache(boolean autoCache) {
        this.autoCache = autoCache;
    }

    public boolean isDeleteBaoban() {
        return deleteBaoban;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public boolean isDeleteJiangyi() {
        return deleteJiangyi;
    }

    public void setDeleteJiangyi(boolean deleteJiangyi) {
        this.deleteJiangyi = deleteJiangyi;
    }

    public boolean isDeleteShare() {
        return deleteShare;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public boolean isDeleteXiaoneng() {
        return deleteXiaoneng;
    }

    public void setDeleteXiaoneng(boolean deleteXiaoneng) {
        this.deleteXiaoneng = deleteXiaoneng;
    }

    public boolean isLiuliang() {
        return liuliang;
    }

    public void setLiuliang(boolean liuliang) {
        this.liuliang = liuliang;
    }

    public boolean isLiulingCache() {
        return liulingCache;
    }

    public void setLiulingCache(boolean liulingCache) {
        this.liulingCache = liulingCache;
    }

    public boolean isLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    public boolean isShowChapterName() {
        return showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public boolean isVipxn() {
        return vipxn;
    }

    public void setVipxn(boolean vipxn) {
        this.vipxn = vipxn;
    }
}
