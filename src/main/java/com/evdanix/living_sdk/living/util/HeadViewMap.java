package com.evdanix.living_sdk.living.util;

import com.evdanix.living_sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The default head image of each chat sender without a picture of their own: senders get the
 * default heads in turn, and keep theirs for as long as the app runs.
 */
public class HeadViewMap {

    private static final int[] HEADS = {
            R.drawable.living_head_default1, R.drawable.living_head_default2, R.drawable.living_head_default3
    };

    private static HeadViewMap instance;

    private final Map<String, Integer> heads = new HashMap<>();

    public static synchronized HeadViewMap getInstence() {
        if (instance == null) {
            instance = new HeadViewMap();
        }
        return instance;
    }

    public synchronized int getImage(String sender) {
        Integer head = heads.get(sender);
        if (head == null) {
            head = HEADS[heads.size() % HEADS.length];
            heads.put(sender, head);
        }
        return head;
    }
}
