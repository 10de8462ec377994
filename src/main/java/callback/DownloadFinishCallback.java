package callback;

import entity.DownloadingVideoInfo;

/**
 * Told when a video download has finished.
 */
public interface DownloadFinishCallback {
    void onFinish(DownloadingVideoInfo info);
}
