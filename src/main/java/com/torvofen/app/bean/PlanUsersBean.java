package com.torvofen.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Who studies a plan: how many users, and the head images of some of them.
 */
public class PlanUsersBean implements Serializable {
    private int count;
    private ArrayList<String> headImages;

    public int getCount() {
        return count;
    }

    public ArrayList<String> getHeadImages() {
        return headImages;
    }
}
