/*
 * Holds a list of GroupItem entries for a choice group. GroupItem is a static nested class, so
 * items can be created without a ChoiceGroup instance.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

public class ChoiceGroup {
    private List<GroupItem> choices;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list change this group's
     * items.
     */
    public void setItems(List<GroupItem> items) {
        this.choices = items;
    }

    public void setEnabled(boolean enabled) {

    }

    public void setWeights(int[] weights) {

    }

    public void setRows(int rows) {
    }

    public void setColumns(int columns) {
    }

    public void setLimit(int limit) {

    }

    public void setTitle(String title) {

    }

    public void setLevel(int level) {

    }

    public static class GroupItem {

        public void setRow(int i) {

        }

        public void setColumn(int labelIndex) {

        }

        public void setText(String label) {

        }
    }
}
