package com.bokecc.sdk.mobile.live.pojo;

/**
 * Stand-in for the live SDK's PracticeSubmitResultInfo (not served): a live room event's data, handed to the room
 * listener; no caller reads its fields.
 */
public class PracticeSubmitResultInfo {
}
