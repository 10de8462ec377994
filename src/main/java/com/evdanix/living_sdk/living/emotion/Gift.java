/*
 * A serializable bean of eight fields with plain getters and setters and no logic;
 * LivingEmotionAssist.parseXml casts what LivingUtil.parseFromXml returns for the Emotion tag to a
 * list of this type, so each parsed entry is expected to be one.
 */
package com.evdanix.living_sdk.living.emotion;

import java.io.Serializable;

/**
 * One entry of the live room's gift or emotion configuration file: its id, state, text key, type,
 * image file name and address, order and key name.
 */
public class Gift implements Serializable {

    private int id;
    /**
     * state and type are bare ints; this class defines no values for them.
     */
    private int state;
    private String imgKey;
    private int type;
    private String fileName;
    private String fileUrl;
    /**
     * Held as text, so a text comparison puts "10" before "9".
     */
    private String orderNum;
    private String imgKeyName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getImgKeyName() {
        return imgKeyName;
    }

    public void setImgKeyName(String imgKeyName) {
        this.imgKeyName = imgKeyName;
    }
}
