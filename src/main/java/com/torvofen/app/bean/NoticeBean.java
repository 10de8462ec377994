package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * A notice from the server: a title, an image and, in content, the URL of the page it opens.
 */
public class NoticeBean implements Serializable {

    private int id;
    private String title;
    private String content;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
