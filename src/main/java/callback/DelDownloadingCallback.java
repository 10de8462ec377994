package callback;

/**
 * Set on the download utilities to hear of videos removed from the downloading list.
 */
public interface DelDownloadingCallback {
}
