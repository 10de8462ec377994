package callback;

import java.util.List;

import entity.DownloadingVideoInfo;

/**
 * Set on the download utilities to hear of videos removed from the downloading list.
 */
public interface DelDownloadingCallback {
    void onDeleted(List<DownloadingVideoInfo> deleted);
}
