package callback;

/**
 * Receives the watch statistics of a class's videos: course, kind, start and end time.
 */
public interface TongjiCallback {
    void onTongjiV1Listener(int courseId, int type, long startTime, long endTime, int vtype, boolean data);
}
