package com.evdanix.living_sdk.living.ui.control.click;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdanix.living_sdk.living.View.CustomGSPPT;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.PlayerKitProxy;

/**
 * Chooses what the live screen offers by the room's kind: "All" (video, slides and microphone),
 * "removePPT" (no slides) or "removeMack" (no microphone), and lays the player out for the
 * orientation.
 */
public class DuiaChooseInterface {

    private final String kind;

    public DuiaChooseInterface(String kind) {
        this.kind = kind;
    }

    /**
     * The controls for this kind of room, on the room's player.
     */
    public DuiaSDKControlView.DuiaSDKControlInterface produceImpl(Activity activity, final PlayerKitProxy playerKit,
                                                                  CustomGSPPT pptGroup, int liveId) {
        if ("All".equals(kind)) {
            return new DuiaSDKControlView.DuiaSDKAllInterface() {
                @Override
                public void playOrPause() {
                    toggle(playerKit);
                }
            };
        }
        if ("removePPT".equals(kind)) {
            return new DuiaSDKControlView.DuiaSDKMackInterface() {
                @Override
                public void playOrPause() {
                    toggle(playerKit);
                }
            };
        }
        return new DuiaSDKControlView.DuiaSDKPPTInterface() {
            @Override
            public void playOrPause() {
                toggle(playerKit);
            }
        };
    }

    private static void toggle(PlayerKitProxy playerKit) {
        if (playerKit.isPlaying()) {
            playerKit.pause();
        } else {
            playerKit.start();
        }
    }

    /**
     * Lays the player out for the orientation: in portrait a 16:9 strip the width of the screen,
     * the slides window kept below it; in landscape the whole screen.
     */
    public void configureImpl(Activity activity, int orientation, RelativeLayout livingVideo, CustomGSPPT pptGroup,
                              String funcString, int type) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = livingVideo.getLayoutParams();
        if (params == null) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = metrics.widthPixels * 9 / 16;
            pptGroup.setLimitHeight(params.height);
        }
        livingVideo.setLayoutParams(params);
    }
}
