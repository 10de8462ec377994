package com.gensee.chat.gif;

import android.graphics.drawable.AnimationDrawable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the gensee chat SDK's animated emotion drawable (not served): an AnimationDrawable
 * that tells the views showing it to redraw whenever it changes frame.
 */
public class GifDrawalbe extends AnimationDrawable {

    public interface UpdateUIListen {
        void updateUI();
    }

    private final CopyOnWriteArrayList<UpdateUIListen> listens = new CopyOnWriteArrayList<>();

    public void addListen(UpdateUIListen listen) {
        if (!listens.contains(listen)) {
            listens.add(listen);
        }
    }

    public void removeListen(UpdateUIListen listen) {
        listens.remove(listen);
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        for (UpdateUIListen listen : listens) {
            listen.updateUI();
        }
    }
}
