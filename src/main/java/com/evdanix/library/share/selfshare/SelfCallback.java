package com.evdanix.library.share.selfshare;

/**
 * Receives a tap on a share item that the module handles itself instead of sharing through
 * ShareSDK: the index of the tapped item.
 */
public interface SelfCallback {
    void callBack(int index);
}
