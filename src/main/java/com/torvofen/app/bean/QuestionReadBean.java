/*
 * Serializable holder of one unread flag. It is false until set.
 */
package com.torvofen.app.bean;

import java.io.Serializable;

public class QuestionReadBean implements Serializable {
    private boolean unRead;

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }
}
