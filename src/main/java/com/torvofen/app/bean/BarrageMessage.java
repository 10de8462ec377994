package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * One line of the home page barrage: what a user said, their head image (empty: a picture by sex).
 */
public class BarrageMessage implements Serializable {
    private String text;
    private String url;
    private String sex;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getSex() {
        return sex;
    }
}
