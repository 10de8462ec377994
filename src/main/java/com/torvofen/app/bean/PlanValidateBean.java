package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * The server's yes/no answer to a plan check (may another plan be added; was the plan removed).
 */
public class PlanValidateBean implements Serializable {
    private boolean exists;

    public boolean isExists() {
        return exists;
    }
}
