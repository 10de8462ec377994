/*
 * Callbacks for changes in room state. Most pass the event's raw text as a String. Mode and audio
 * changes arrive as int codes, chat and audio permissions as booleans, and the user count as a
 * Count bean.
 */
package listener;

/**
 * Receives the room's state events: streams, settings, users and platform switches.
 */
public interface RoomListener {

    void onPublishStream(String data);

    void onEndStream(String data);

    void onUserCountChanged(com.bokecc.sskt.base.bean.Count count);

    void onRoomContext(String data);

    void onKickOut(String data);

    void onSpeakContext(String data);

    void onSwitchUserSettings(String data);

    void onSpeakLock(String data);

    void onDeviceFail(String data);

    void onWarnTeacherSelfDown();

    /**
     * Both the id and the time come as strings, not parsed.
     */
    void onSwitchPlatform(String id, String time);

    void onTalkerSwitchPlatform();

    void onMediaModeChanged(int mediaMode);

    /**
     * Unlike the chat and audio toggles, this passes no new value.
     */
    void onAllowSpeakChanged();

    void onAllowChatChanged(boolean allowChat);

    void onAllowAudioChanged(boolean allowAudio);

    void onTalkerAudioChanged(int talkerOpenAudio);

    void onFollowChanged(String followId);

    void onLianmaiModeChanged(int lianmaiMode);

    void onVideoScale(String streamId, String scaleType);
}
