package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * The user's current study plan: its id (0: no plan) and its description, the plan's name. Posted
 * empty on EventBus to say that the current plan changed.
 */
public class PlanCurrentBean implements Serializable {

    private int id;
    private String describe;

    public int getId() {
        return id;
    }

    public String getDescribe() {
        return describe;
    }
}
