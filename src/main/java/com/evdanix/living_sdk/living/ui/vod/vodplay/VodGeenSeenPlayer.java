package com.evdanix.living_sdk.living.ui.vod.vodplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.PlayerKitProxy;
import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A replay played with gensee's VOD player. The picture goes into the player's container (its
 * first child) and, for type 1, the slides into the small window; type 2 replays have no slides
 * window. What the player reports is posted to the screen's handler by msg.what:
 * 1 ready (data DURATION ms, obj the documents), 2 position (obj ms), 3 caching (obj Boolean),
 * 4 the picture started, 5 the slides started, 7 the replay id to play (obj), 9 an error (obj the
 * code), 10 a page was turned to (arg2 its time), 101 the picture's size (data PLAYERW, PLAYERH),
 * 102 played to the end.
 */
public class VodGeenSeenPlayer extends PlayerKitProxy implements VODPlayer.OnVodPlayListener,
        DuiaSDKControlView.DuiaSDKMainViewInterface {

    private final Context ctx;
    private final int type;
    private String vodMsg;
    private final RelativeLayout playerContainer;
    private final RelativeLayout smallGroup;
    private final VODPlayer player = new VODPlayer();
    private final View videoView;
    private final View docView;
    private Handler handler;
    private final List<PageInfo> pages = new ArrayList<>();
    private int pageTimeStamp = -1;

    public VodGeenSeenPlayer(Context ctx, int type, String vodMsg, RelativeLayout playerContainer, RelativeLayout smallGroup) {
        this.ctx = ctx;
        this.type = type;
        this.vodMsg = vodMsg;
        this.playerContainer = playerContainer;
        this.smallGroup = smallGroup;
        videoView = new View(ctx);
        videoView.setBackgroundColor(Color.BLACK);
        playerContainer.addView(videoView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (type == 1) {
            docView = new View(ctx);
            docView.setBackgroundColor(Color.WHITE);
            smallGroup.addView(docView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            docView = null;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void post(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * Opens the replay site for vodMsg; the replay id to play comes back as message 7.
     */
    public void startSite(String vodMsg) {
        this.vodMsg = vodMsg;
        if (TextUtils.isEmpty(vodMsg)) {
            post(9, VODPlayer.ERR_PARAM);
            return;
        }
        post(7, vodMsg);
    }

    /**
     * Plays the replay idOrPath (a replay id or a downloaded file) from the beginning.
     */
    public void startPlay(String idOrPath) {
        pages.clear();
        pageTimeStamp = -1;
        player.play(idOrPath, this, "", true);
    }

    public void seekTo(int millis) {
        player.seekTo(millis);
    }

    @Override
    public void start() {
        player.resume();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stop() {
        player.stop();
    }

    /**
     * Lets the current replay go; another can be opened afterwards.
     */
    @Override
    public void release() {
        player.release();
    }

    public void setSpeed(PlaySpeed speed) {
        player.setSpeed(speed);
    }

    /**
     * Fits the picture and the slides to their windows after the screen turned: width and height
     * in pixels, 0 to fill the window.
     */
    public void windowP2L(Activity activity, int width, int height) {
        fit(videoView, width, height);
        if (docView != null) {
            fit(docView, width, height);
        }
    }

    private static void fit(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        params.height = height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        view.setLayoutParams(params);
    }

    /**
     * Swaps the picture and the slides between the player and the small window.
     */
    @Override
    public void exchangeMainView() {
        if (docView == null) {
            return;
        }
        ViewGroup videoParent = (ViewGroup) videoView.getParent();
        ViewGroup docParent = (ViewGroup) docView.getParent();
        if (videoParent == null || docParent == null) {
            return;
        }
        int videoIndex = videoParent.indexOfChild(videoView);
        int docIndex = docParent.indexOfChild(docView);
        videoParent.removeView(videoView);
        docParent.removeView(docView);
        videoParent.addView(docView, videoIndex, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        docParent.addView(videoView, docIndex, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
        if (result != VODPlayer.INIT_OK) {
            post(9, result);
            return;
        }
        if (docInfos != null) {
            for (DocInfo doc : docInfos) {
                pages.addAll(doc.getPages());
            }
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(1, docInfos);
            Bundle data = new Bundle();
            data.putInt("DURATION", duration);
            msg.setData(data);
            msg.sendToTarget();
        }
        if (!pages.isEmpty()) {
            post(5, null);
        }
    }

    @Override
    public void onVideoSize(int position, int videoWidth, int videoHeight) {
        if (handler != null) {
            Message msg = handler.obtainMessage(101);
            Bundle data = new Bundle();
            data.putInt("PLAYERW", videoWidth);
            data.putInt("PLAYERH", videoHeight);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    @Override
    public void onVideoStart() {
        post(4, null);
    }

    @Override
    public void onPosition(int position) {
        post(2, position);
        // the page on show is the last one turned to at or before the position
        int shown = -1;
        for (PageInfo page : pages) {
            if (page.getTimeStamp() <= position && page.getTimeStamp() > shown) {
                shown = page.getTimeStamp();
            }
        }
        if (shown != -1 && shown != pageTimeStamp) {
            pageTimeStamp = shown;
            if (handler != null) {
                handler.obtainMessage(10, 0, shown).sendToTarget();
            }
        }
    }

    @Override
    public void onCaching(boolean isCaching) {
        post(3, isCaching);
    }

    @Override
    public void onPlayStop() {
        post(102, null);
    }

    @Override
    public void onError(int errCode) {
        post(9, errCode);
    }
}
