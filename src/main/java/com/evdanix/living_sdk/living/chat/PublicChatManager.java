package com.evdanix.living_sdk.living.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The public chat of the live room the viewer is in: the messages received so far, kept while
 * the room is open and dropped when it closes.
 */
public class PublicChatManager {

    private static PublicChatManager ins;

    private final List<Object> messages = new ArrayList<>();

    public static synchronized PublicChatManager getIns() {
        if (ins == null) {
            ins = new PublicChatManager();
        }
        return ins;
    }

    public synchronized void add(Object message) {
        messages.add(message);
    }

    public synchronized List<Object> getAll() {
        return new ArrayList<>(messages);
    }

    public synchronized void clearAll() {
        messages.clear();
    }
}
