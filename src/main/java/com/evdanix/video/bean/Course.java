package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A course of the video module: its title, cover and whether it may be downloaded.
 */
@Entity
public class Course {
    @Id
    private long id;
    private int dicCode;
    private int dicCodeId;
    private String title;
    private String coverUrl;
    private String image;
    private String picpath;
    private int type;
    private boolean isAllowDownLoad;
    private boolean loginOfDownload;

    @Generated
    public Course(long id, int dicCode, int dicCodeId, String title, String coverUrl, String image, String picpath, int type, boolean isAllowDownLoad, boolean loginOfDownload) {
        this.id = id;
        this.dicCode = dicCode;
        this.dicCodeId = dicCodeId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.image = image;
        this.picpath = picpath;
        this.type = type;
        this.isAllowDownLoad = isAllowDownLoad;
        this.loginOfDownload = loginOfDownload;
    }

    @Generated
    public Course() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDicCode() {
        return this.dicCode;
    }

    public void setDicCode(int dicCode) {
        this.dicCode = dicCode;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsAllowDownLoad() {
        return this.isAllowDownLoad;
    }

    public void setIsAllowDownLoad(boolean isAllowDownLoad) {
        this.isAllowDownLoad = isAllowDownLoad;
    }

    public boolean getLoginOfDownload() {
        return this.loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    public boolean isAllowDownLoad() {
        return this.isAllowDownLoad;
    }

    public boolean isLoginOfDownload() {
        return this.loginOfDownload;
    }
}
