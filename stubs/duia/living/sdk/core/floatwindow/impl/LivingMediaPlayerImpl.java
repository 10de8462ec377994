package duia.living.sdk.core.floatwindow.impl;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;

import java.util.ArrayList;

/**
 * Stand-in for the live SDK's LivingMediaPlayerImpl (not served): the callbacks a live room's
 * player gets from the room, from stream start and end to chat and in-class practice.
 */
public abstract class LivingMediaPlayerImpl {

    public abstract void onInformation(String information);

    public abstract void onLiveStatus(DWLive.PlayStatus playStatus);

    public abstract void onStreamStart();

    public abstract void onStreamEnd(boolean off);

    public abstract void onHistoryChatMessage(ArrayList<ChatMessage> historyChats);

    public abstract void onPublicChatMessage(ChatMessage chatMessage);

    public abstract void onPrivateChat(PrivateChatInfo privateChatInfo);

    public abstract void onPageChange(String docId, String docName, int width, int height, int pageNum, int docTotalPage);

    public abstract void onUserCountMessage(int userCount);

    public abstract void onSilenceUserChatMessage(ChatMessage chatMessage);

    public abstract void onKickOut(int type);

    public abstract void onPracticePublish(PracticeInfo practiceInfo);

    public abstract void onPracticeStop(String practiceId);

    public abstract void onPracticeClose(String practiceId);

    public abstract void onPracticStatis(PracticeStatisInfo practiceStatisInfo);

    public abstract void onPracticeSubmitResult(PracticeSubmitResultInfo info);
}
