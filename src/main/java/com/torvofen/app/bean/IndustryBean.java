package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * An industry that a job's study plan can be made for.
 */
public class IndustryBean implements Serializable {

    private int id;
    private String categoryDesc;

    public int getId() {
        return id;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }
}
