/*
 * Collects player settings into one VideoConfig through forwarding setters and hands that same
 * object out from build. Each setter writes straight into the config when called, so setContext
 * must come before setVersion, which persists its value through the context. build neither copies
 * nor installs the config. Calls made after build still change the returned object, and
 * VideoConfig.getVideoConfig returns it only after setVideoConfig is called.
 */
package com.evdanix.video.utils;

import android.content.Context;

public class VideoBuilder {
    private VideoConfig config=new VideoConfig();
    public void setContext(Context context){
        config.setContext(context);
    }
    public void setBroadCastAction(String broadCastAction){config.setBroadCastAction(broadCastAction);}
    public void setLiuliang(boolean liuliang){
        config.setLiuliang(liuliang);
    }
    public void setVipXn(boolean vipxn){
        config.setVipxn(vipxn);
    }
    public void setAutoCache(boolean autoCache){
        config.setAutoCache(autoCache);
    }

    public void setUserId(int userId){
        config.setUserId(userId);
    };
    public void setSd(int sd){
        config.setSd(sd);
    }

    public void setAppType(int apptype){
        config.setApptype(apptype);
    }

    public void setDeleteShare(boolean isDeleteShare){
        config.setDeleteShare(isDeleteShare);
    }

    public void setDeleteBaoban(boolean isDeleteBaoban){
        config.setDeleteBaoban(isDeleteBaoban);
    }
    public void setDeleteJiangyi(boolean isDeleteJiangyi){
        config.setDeleteJiangyi(isDeleteJiangyi);
    }
    public void setDeleteXiaoneng(boolean isDeleteXiaoneng){
        config.setDeleteXiaoneng(isDeleteXiaoneng);
    }
    public void setShowChapterName(boolean isShowChapterName){
        config.setShowChapterName(isShowChapterName);
    }
    public void setVersion(int version){
        config.setVersion(version);
    }

    public void setLoginOfDownload(boolean isLogin){config.setLoginOfDownload(isLogin);}
    public void setAllowDownload(boolean isAllowDownload){config.setAllowDownload(isAllowDownload);}

    /**
     * Returns the live instance, not a snapshot.
     */
    public VideoConfig build(){
        return config;
    }
}
