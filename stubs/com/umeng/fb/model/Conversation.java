// Stand-in for Umeng feedback's Conversation: keeps the replies added, in order. No feedback server is
// reachable here: sync() reports the user replies added since the last sync as sent and no developer
// reply as received.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();
    private int synced;

    public synchronized List<Reply> getReplyList() {
        return Collections.unmodifiableList(new ArrayList<>(replies));
    }

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content, "user_reply", System.currentTimeMillis()));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent;
        synchronized (this) {
            sent = new ArrayList<>(replies.subList(synced, replies.size()));
            synced = replies.size();
        }
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }
}
