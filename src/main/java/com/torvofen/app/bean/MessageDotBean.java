/*
 * Serializable holder of one boolean flag. The flag is set by the only constructor and can be
 * changed later.
 */
package com.torvofen.app.bean;

import java.io.Serializable;

public class MessageDotBean implements Serializable {
    /**
     * There is no no-argument constructor, so the flag must be supplied here.
     */
    public MessageDotBean(boolean showDot) {
        this.showDot = showDot;
    }
    private boolean showDot;

    public boolean isShowDot() {
        return showDot;
    }
    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
