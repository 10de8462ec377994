/*
 * Holds an index and label pair; index starts at zero and label is null until set.
 */
package com.bokecc.sskt.base.bean;

public class Slot {
    private int index;
    private String label;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
