package offlineevent;

/**
 * Posted by a cache list after it loads: whether it has anything, so the screen offers editing only
 * then.
 */
public class DownChangeTypeEvent {
    private final boolean hasCache;

    public DownChangeTypeEvent(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public boolean hasCache() {
        return hasCache;
    }

    /** The same flag, as the download lists read it. */
    public boolean isDownloading() {
        return hasCache;
    }
}
