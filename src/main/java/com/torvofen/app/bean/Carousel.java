package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * One carousel slide of the home page: its picture, and what a tap opens (type 1 a shared web page, 2 the VIP page (link "1") or the live room (link "2"), else a web page).
 */
public class Carousel implements Serializable {
    private int type;
    private String linkurl;
    private String imgurl;

    public int getType() {
        return type;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getImgurl() {
        return imgurl;
    }
}
