/*
 * Carries a drawer state, OPEN (1) or CLOSE (2), fixed at construction; other values are not
 * rejected.
 */
package com.torvofen.app.bean;

public class BravaTraDrawerEvent {
    public final static int OPEN=1;
    public final static int CLOSE=2;

    private int state;//打开/关闭抽屉

    public BravaTraDrawerEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
