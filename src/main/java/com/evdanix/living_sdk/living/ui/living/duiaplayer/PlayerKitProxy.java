package com.evdanix.living_sdk.living.ui.living.duiaplayer;

/**
 * The controls of a live room's player that the room's screen and its receivers use: playing or
 * paused, the sound and the microphone. A call pauses the room and its end resumes it, unless it
 * was paused before. Once released, nothing starts it again.
 */
public class PlayerKitProxy {

    private boolean playing;
    private boolean audioOn = true;
    private boolean micOn;
    private boolean pausedForCall;
    private boolean released;

    public void start() {
        if (!released) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setAudioOn(boolean on) {
        audioOn = on;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public void setMicOn(boolean on) {
        micOn = on && !released;
    }

    public boolean isMicOn() {
        return micOn;
    }

    /** A call came in or was taken. */
    public void pauseForCall() {
        if (playing) {
            pausedForCall = true;
            pause();
        }
    }

    /** The call ended. */
    public void resumeAfterCall() {
        if (pausedForCall) {
            pausedForCall = false;
            start();
        }
    }

    public void release() {
        released = true;
        playing = false;
        micOn = false;
    }
}
