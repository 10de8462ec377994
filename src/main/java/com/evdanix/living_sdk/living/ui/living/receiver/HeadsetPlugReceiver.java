/*
 * Translates headset broadcasts into CmackCommand.headsetChanged: true for plugged in or
 * connected, false for unplugged or disconnected. Only false acts, closing an open microphone and
 * remembering this for resotreStatus.
 */
package com.evdanix.living_sdk.living.ui.living.receiver;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.living_sdk.living.ui.living.component.CmackCommand;

/**
 * Tells the room's microphone when a wired headset (android.intent.action.HEADSET_PLUG, "state" 1
 * in, 0 out) or a bluetooth headset (connection state connected or disconnected) comes or goes.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    private final CmackCommand command;

    public HeadsetPlugReceiver(CmackCommand command) {
        this.command = command;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // Without the extra, nothing is reported, rather than taking it as unplugged.
            if (intent.hasExtra("state")) {
                // Any state other than 1 counts as unplugged.
                command.headsetChanged(intent.getIntExtra("state", 0) == 1);
            }
        } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
            // Connecting, disconnecting and a missing extra (-1) match neither branch and are
            // ignored.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                command.headsetChanged(true);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                command.headsetChanged(false);
            }
        }
    }
}
