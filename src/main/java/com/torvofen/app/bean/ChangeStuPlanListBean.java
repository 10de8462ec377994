package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * One of the user's plans in the plan list: its id, description and whether it is the current one.
 */
public class ChangeStuPlanListBean implements Serializable {
    private int id;
    private String describe;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getDescribe() {
        return describe;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
