package listener;

/**
 * Listener the room client keeps for its events; it declares no callbacks.
 */
public interface TalkerAudioStatusListener {
}
