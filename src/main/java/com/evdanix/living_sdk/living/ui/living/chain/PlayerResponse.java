package com.evdanix.living_sdk.living.ui.living.chain;

/**
 * What a run of the player's filter chain (KitFilterChain) hands on: whether the run went through
 * every filter.
 */
public class PlayerResponse {

    private boolean passed;

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }
}
