// Stand-in for gensee's PlaySpeed (com.gensee.media.PlaySpeed; the gensee SDK is not served): the
// rates a replay plays at.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL(1.0f),
    SPEED_125(1.25f),
    SPEED_150(1.5f),
    SPEED_175(1.75f),
    SPEED_200(2.0f);

    private final float rate;

    PlaySpeed(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }
}
