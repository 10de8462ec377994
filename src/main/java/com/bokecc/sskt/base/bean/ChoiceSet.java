/*
 * Keeps a list of Choice entries; setChoices stores the caller's list reference rather than
 * copying it.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

public class ChoiceSet {
    private List<Choice> choices;

    public void setMaxChoices(int i) {

    }

    public void setTitle(String title) {

    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public static class Choice {
        public void setText(String s) {

        }
    }
}
