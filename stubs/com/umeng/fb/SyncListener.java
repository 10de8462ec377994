// Stand-in for Umeng feedback's SyncListener: what one sync of a conversation sent and received.
package com.umeng.fb;

import com.umeng.fb.model.Reply;
import java.util.List;

public interface SyncListener {
    void onReceiveDevReply(List<Reply> replyList);

    void onSendUserReply(List<Reply> replyList);
}
