/*
 * Receives a loaded list of items; FinishedDownloadFragment implements it for finished downloads.
 */
package app.offline.ui;

import java.util.List;

public interface DownloadListCallback<T> {
    void onDataLoaded(List<T> list);
}
