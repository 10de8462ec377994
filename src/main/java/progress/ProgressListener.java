package progress;

/**
 * Told as a response body is read: bytes read so far, the body's length and whether it is done.
 */
public interface ProgressListener {
    void update(long read, long count, boolean done);
}
