package com.torvofen.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of jobs in the plan wizard's job list: the group's name and its jobs.
 */
public class ListPlanItemBean implements Serializable {

    private int id;
    private String categoryDesc;
    private ArrayList<PositionBean> positionBeens;

    public int getId() {
        return id;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public ArrayList<PositionBean> getPositionBeens() {
        return positionBeens;
    }
}
