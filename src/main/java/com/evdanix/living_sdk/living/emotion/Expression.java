/*
 * Holds one expression record as a serializable bean: three int fields (id, state, type) and five
 * String fields, each read and written through a plain getter and setter. Each field carries an
 * annotation whose value repeats the field's own name, and the class can be built either empty or
 * with all eight values at once.
 */
package com.evdanix.living_sdk.living.emotion;

import com.d.a.c.a.b_2;

import java.io.Serializable;

public class Expression implements Serializable {

    @b_2(a = "id")
    private int id;

    @b_2(a = "state")
    private int state;

    @b_2(a = "imgKey")
    private String imgKey;

    @b_2(a = "type")
    private int type;

    @b_2(a = "fileName")
    private String fileName;

    @b_2(a = "fileUrl")
    private String fileUrl;

    /**
     * Held as a String, unlike the other numeric-looking fields, so it can carry any text and is
     * null until set.
     */
    @b_2(a = "orderNum")
    private String orderNum;
    @b_2(a = "imgKeyName")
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

    public Expression(int id, int state, String imgKey, int type, String fileName, String fileUrl, String orderNum,
            String imgKeyName) {
        this.id = id;
        this.state = state;
        this.imgKey = imgKey;
        this.type = type;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.orderNum = orderNum;
        this.imgKeyName = imgKeyName;
    }

    /**
     * Leaves every int field at 0 and every String field at null until the setters fill them in.
     */
    public Expression() {
    }

}
