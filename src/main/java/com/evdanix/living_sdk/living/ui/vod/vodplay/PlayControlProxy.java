package com.evdanix.living_sdk.living.ui.vod.vodplay;

import android.app.Activity;
import android.content.Context;

import com.evdanix.living_sdk.R;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;

/**
 * What the replay screen does with its player (VodGeenSeenPlayer): open, play, seek, pause and
 * resume, speed, and the text for an error code the player reported.
 */
public class PlayControlProxy {

    private final VodGeenSeenPlayer gsp;

    public PlayControlProxy(VodGeenSeenPlayer gsp) {
        this.gsp = gsp;
    }

    /** Opens the replay site for vodMsg (online replays). */
    public void startSite(String vodMsg) {
        gsp.startSite(vodMsg);
    }

    /** Plays a replay id or a downloaded replay's file. */
    public void startPlay(String idOrPath) {
        gsp.startPlay(idOrPath);
    }

    /** Opens another replay in the same player. */
    public void changPlay(String vodMsg) {
        gsp.startSite(vodMsg);
    }

    public void seekTo(int millis) {
        gsp.seekTo(millis);
    }

    public void pause() {
        gsp.pause();
    }

    public void resume() {
        gsp.start();
    }

    public void stop() {
        gsp.stop();
    }

    public void release() {
        gsp.release();
    }

    /** Plays at speed, then runs afterSet when given. */
    public void setSpeed(PlaySpeed speed, Runnable afterSet) {
        gsp.setSpeed(speed);
        if (afterSet != null) {
            afterSet.run();
        }
    }

    public void windowP2L(Activity activity, int width, int height) {
        gsp.windowP2L(activity, width, height);
    }

    public String getErrMsg(int code, Context ctx) {
        switch (code) {
            case VODPlayer.ERR_PARAM:
                return ctx.getString(R.string.living_vod_err_param);
            case VODPlayer.ERR_UN_REACHABLE:
                return ctx.getString(R.string.living_vod_err_unreachable);
            case VODPlayer.INIT_ERR_FILE:
                return ctx.getString(R.string.living_vod_err_file);
            default:
                return ctx.getString(R.string.living_record_play_failure);
        }
    }
}
