// Stand-in for Umeng feedback's Reply: one message of a feedback conversation, from the user
// ("user_reply") or from the developer ("dev_reply"), with its text and creation time (ms).
package com.umeng.fb.model;

public class Reply {
    public final String content;
    public final String type;
    public final long created_at;

    Reply(String content, String type, long createdAt) {
        this.content = content;
        this.type = type;
        this.created_at = createdAt;
    }

    @Override
    public String toString() {
        return type + "@" + created_at + ": " + content;
    }
}
