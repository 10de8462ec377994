package com.torvofen.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A job in the plan wizard: its direction, its name and the industries that it can be made for.
 */
public class PositionBean implements Serializable {

    private int id;
    private int directionId;
    private String directionDesc;
    private String categoryDesc;
    private ArrayList<IndustryBean> industryBeens;

    public int getId() {
        return id;
    }

    public int getDirectionId() {
        return directionId;
    }

    public String getDirectionDesc() {
        return directionDesc;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public ArrayList<IndustryBean> getIndustryBeens() {
        return industryBeens;
    }
}
