// Stand-in for Umeng feedback's FeedbackAgent: one default conversation and the user info for the
// process (every agent sees the same), kept in memory; updateUserInfo has no server to send to.
package com.umeng.fb;

import android.content.Context;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation DEFAULT_CONVERSATION = new Conversation();
    private static volatile UserInfo userInfo;

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public Conversation getDefaultConversation() {
        return DEFAULT_CONVERSATION;
    }

    /** null until setUserInfo. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Whether the user info went to the server: never here. */
    public boolean updateUserInfo() {
        return false;
    }
}
