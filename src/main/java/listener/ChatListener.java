package listener;

/**
 * Receives the room's chat events as the socket delivers them (JSON text).
 */
public interface ChatListener {

    void onChatMessage(String data);

    void onMediaChat(String data);
}
