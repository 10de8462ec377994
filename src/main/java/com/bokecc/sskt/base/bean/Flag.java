/*
 * Pairs an enabled flag with a list of strings, both fixed at construction; the list is held by
 * reference.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class Flag {
    private boolean enabled;
    private ArrayList<String> items;

    public Flag(boolean value, ArrayList<String> labels) {
        this.enabled = value;
        this.items = labels;
    }

}
