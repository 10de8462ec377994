/*
 * Holds a ballot's option list and declares the SINGLE (0) and Multiple (1) type constants next to
 * a source-only BallotType annotation.
 */
package com.bokecc.sskt.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Ballot {
    public static final int SINGLE = 0;
    public static final int Multiple = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface BallotType {
    }

    private List<BallotOption> options;

    public void setTitle(String title) {
    }

    public void setMaxChoices(int i) {

    }

    public void setHint(String s) {

    }

    public void setNote(String s) {

    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list change this
     * ballot's options.
     */
    public void setOptions(List<BallotOption> options) {
        this.options = options;
    }

    public void setTag(String s) {

    }

    public static class BallotOption {
        public void setText(String s) {
        }
    }
}
