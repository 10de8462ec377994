/*
 * Turns phone-state broadcasts into calls on the room's PlayerKitProxy. The player's own
 * pausedForCall flag decides whether playing comes back, so a room the viewer had already paused
 * stays paused after the call.
 */
package com.evdanix.living_sdk.living.ui.living.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evdanix.living_sdk.living.ui.living.duiaplayer.PlayerKitProxy;

/**
 * Pauses the room's player while a call rings or is taken (android.intent.action.PHONE_STATE) and
 * plays it again when the phone is idle.
 */
public class BroadcastReceiverMgr extends BroadcastReceiver {

    private final PlayerKitProxy playerKit;

    public BroadcastReceiverMgr(PlayerKitProxy playerKit) {
        this.playerKit = playerKit;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and a receiver made without a player, are ignored.
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()) || playerKit == null) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A call can arrive as ringing and then off-hook. The second pauseForCall does nothing
        // because the player has already stopped, so the flag set by the first survives until
        // idle.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            playerKit.pauseForCall();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            playerKit.resumeAfterCall();
        }
    }
}
