package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A course that has downloads.
 */
@Entity
public class DownLoadCourse {
    @Id
    private long id;
    private int skuId;
    @Unique
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    private String picpath;
    private boolean hasrestore;

    @Generated
    public DownLoadCourse(long id, int skuId, int courseId, int diccodeId, String diccodeName, String picpath, boolean hasrestore) {
        this.id = id;
        this.skuId = skuId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.picpath = picpath;
        this.hasrestore = hasrestore;
    }

    @Generated
    public DownLoadCourse() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public boolean getHasrestore() {
        return this.hasrestore;
    }

    public void setHasrestore(boolean hasrestore) {
        this.hasrestore = hasrestore;
    }
}
