package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * The server's view of the user's login session: inactive once the account signed in elsewhere.
 */
public class Session implements Serializable {

    private boolean active;

    public boolean isActive() {
        return active;
    }
}
