package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * A course the home page recommends at random: what the player opens, its title and cover.
 */
public class RandomCourse implements Serializable {
    private int id;
    private String title;
    private String coverUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
