package app.live.socket;

import java.lang.reflect.Field;

import network.SocketClient;

/**
 * Base of the room's socket handlers: binds the handler's event callbacks to the socket by event
 * name and sends its messages through that socket.
 */
public abstract class BaseSocketHandler {

    /**
     * Each socket event and the callback field of the handler that takes it.
     */
    private static final String[][] EVENTS = {
            {"chat_message", "chatMessageListener"},
            {"media_chat", "mediaChatListener"},
            {"publish_stream", "publishStreamListener"},
            {"end_stream", "endStreamListener"},
            {"room_user_count", "countListener"},
            {"switch_settings", "switchSettingsListener"},
            {"room_context", "roomContextListener"},
            {"kick_out", "kickOutListener"},
            {"speak_context", "speakContextListener"},
            {"switch_user_settings", "switchUserSettingsListener"},
            {"speak_lock", "speakLockListener"},
            {"device_fail", "deviceFailListener"},
            {"warn_teacher_selfdown", "warnTeacherListener"},
            {"page_change", "pageChangeListener"},
            {"animation_change", "animationChangeListener"},
            {"draw", "drawListener"},
            {"start_rollcall", "startRollcallListener"},
            {"rollcall_list", "rollcallListListener"},
            {"answer_rollcall", "answerRollcallListener"},
            {"room_timer", "roomTimerListener"},
            {"start_vote", "startVoteListener"},
            {"stop_vote", "stopVoteListener"},
            {"vote_result", "voteResultListener"},
            {"router", "routerListener"},
            {"roombroadcast", "roomBroadcastListener"},
            {"announcement", "announcementListener"},
            {"switch_platform", "switchPlatformListener"},
            {"talker_switch_platform", "talkerSwitchPlatformListener"},
    };

    private SocketClient socketClient;

    /**
     * Registers every event callback of this handler on the socket and sends through it from now on.
     */
    public void bind(SocketClient client) {
        this.socketClient = client;
        for (String[] event : EVENTS) {
            SocketClient.SocketEventCallback callback = callbackField(event[1]);
            if (callback != null) {
                client.on(event[0], callback);
            }
        }
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }

    private SocketClient.SocketEventCallback callbackField(String name) {
        for (Class<?> type = getClass(); type != null && type != BaseSocketHandler.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(this);
                return value instanceof SocketClient.SocketEventCallback ? (SocketClient.SocketEventCallback) value : null;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Sends a message on the socket; dropped while no socket is bound or connected.
     */
    protected boolean send(String event, String msg) {
        SocketClient client = socketClient;
        return client != null && client.emit(event, msg);
    }
}
