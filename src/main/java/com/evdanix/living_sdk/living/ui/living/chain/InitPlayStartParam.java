/*
 * Mutable holder for a room's start values. In duiaInit, DuiaLivingKitProxy fills in the address,
 * live id and login flag before its player starts. The proxy hands this same object out through
 * getParam, so readers see those writes.
 */
package com.evdanix.living_sdk.living.ui.living.chain;

/**
 * What a live room is started with: the room's address, the live id, the action that opened it,
 * the start time and the viewer.
 */
public class InitPlayStartParam {

    /**
     * Null until duiaInit sets it, which happens only after an empty address has been turned away.
     */
    private String urlAddress;
    /**
     * 0 until duiaInit sets it.
     */
    private int liveId;
    private String livingAction;
    private String startTime;
    /**
     * False until set. The token form of duiaInit sets it true for any non-empty token.
     */
    private boolean login;
    private String userName;

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLivingAction() {
        return livingAction;
    }

    public void setLivingAction(String livingAction) {
        this.livingAction = livingAction;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
