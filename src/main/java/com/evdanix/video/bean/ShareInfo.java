package com.evdanix.video.bean;

/**
 * A share type offered to the user: its name and whether it is available.
 */
public class ShareInfo {
    private String typeName;
    private boolean available;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
