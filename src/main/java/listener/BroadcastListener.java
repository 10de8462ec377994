/*
 * Callbacks for room-wide broadcast events. Text payloads arrive as String, structured ones as
 * org.json JSONObject, and onInformation gets a Slot bean.
 */
package listener;

import com.bokecc.sskt.base.bean.Slot;

import org.json.JSONObject;

/**
 * Receives the room's broadcasts, announcements and router messages.
 */
public interface BroadcastListener {

    void onRoomBroadcast(String data);

    void onAnnouncement(String data);

    void onAvMedia(JSONObject data);

    void onMediaSync(JSONObject data);

    /**
     * Gets a bare boolean rather than the JSON the other sync callbacks receive.
     */
    void onRtmpSync(boolean sync);

    void onAudioSync(JSONObject data);

    void onWarmOpen(String handler);

    void onWarmClose(String handler);

    void onInformation(Slot info);

    void onSwitchOn();

    void onSwitchOff();

    void onPublishStreamEvent(String userId, String streamId);

    void onPublishMessage(JSONObject data);
}
