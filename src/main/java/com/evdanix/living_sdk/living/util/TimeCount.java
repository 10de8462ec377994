package com.evdanix.living_sdk.living.util;

import android.os.CountDownTimer;

/**
 * A countdown that, when it runs out, tells its listener which timer it was: the tag given with
 * setOnTimeFinish.
 */
public class TimeCount extends CountDownTimer {

    /**
     * Told when a countdown ran out, with the countdown's tag.
     */
    public interface onTimeListener {
        void itsTimeToDo(int onTimeFinishTag);
    }

    private onTimeListener listener;
    private int tag;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimeFinish(onTimeListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.itsTimeToDo(tag);
        }
    }
}
