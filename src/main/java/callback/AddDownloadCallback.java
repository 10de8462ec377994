package callback;

/**
 * Told how adding a video to the download list went: 1 added (with the save path), 2 and 3 the
 * two ways it could not be added.
 */
public interface AddDownloadCallback {
    void addVideoDownload(int result, String path);
}
