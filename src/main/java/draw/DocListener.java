package draw;

/**
 * Receives the room's document events as the socket delivers them (JSON text).
 */
public interface DocListener {

    void onPageChange(String data);

    void onAnimationChange(String data);

    void onDraw(String data);
}
