package doc;

/**
 * Listener registered with the room client for its document messages; it declares no callbacks.
 */
public interface DocSyncMessageListener {
}
