package com.evdanix.living_sdk.living.ui.living.component;

import android.content.Context;

import com.evdanix.living_sdk.living.ui.living.duiaplayer.PlayerKitProxy;

/**
 * The microphone of the live room ("mack"): one for the process, on the player of the room that
 * was opened last. When the headset goes, an open microphone is closed, so that the loudspeaker
 * does not feed back into it; resotreStatus opens it again as it was.
 */
public class CmackCommand {

    private static CmackCommand instance;

    private PlayerKitProxy playerKit;
    private boolean closedByUnplug;

    public static synchronized CmackCommand getInstance(Context context, PlayerKitProxy playerKit) {
        CmackCommand command = getInstance(context);
        command.playerKit = playerKit;
        command.closedByUnplug = false;
        return command;
    }

    public static synchronized CmackCommand getInstance(Context context) {
        if (instance == null) {
            instance = new CmackCommand();
        }
        return instance;
    }

    /**
     * A wired or bluetooth headset was plugged in (true) or taken away (false).
     */
    public void headsetChanged(boolean plugged) {
        if (playerKit == null) {
            return;
        }
        if (!plugged && playerKit.isMicOn()) {
            playerKit.setMicOn(false);
            closedByUnplug = true;
        }
    }

    /**
     * Puts the microphone back as it was before a headset was taken away.
     */
    public void resotreStatus() {
        if (playerKit != null && closedByUnplug) {
            playerKit.setMicOn(true);
        }
        closedByUnplug = false;
    }
}
