/*
 * Holds a name set through setName; the no-argument constructor leaves it null until then.
 */
package com.bokecc.sskt.base.bean;

public class Label {
    private String name;

    public Label() {

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String description) {

    }

    public void setHint(String s) {

    }

    public void setDescription(String s) {

    }
}
