package com.bokecc.sdk.mobile.live;

/**
 * Stand-in for the live SDK's DWLiveException (not served): why a live room request failed.
 */
public class DWLiveException extends Exception {

    public DWLiveException(String message) {
        super(message);
    }
}
