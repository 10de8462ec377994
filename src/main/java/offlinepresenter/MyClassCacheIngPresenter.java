/*
 * Builds the caching list for one download type. It walks every task oldest first, keeps the
 * unfinished ones of that type, wraps each in a DownloadingItem, and passes the whole list to the
 * view in one call.
 */
package offlinepresenter;

import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.List;

import app.offline.ui.DownloadListCallback;
import offlinemodel.DownloadingItem;

/**
 * The downloads of one type that are not finished yet, for the caching screen.
 */
public class MyClassCacheIngPresenter {
    private final DownloadListCallback<DownloadingItem> view;

    public MyClassCacheIngPresenter(DownloadListCallback<DownloadingItem> view) {
        this.view = view;
    }

    public void loadDownList(int downType) {
        List<DownloadingItem> list = new ArrayList<>();
        for (DownTaskEntity task : OfflineTasks.all()) {
            // Whether a task counts as finished depends on its type: type 20 is finished at status
            // 12, the others at 400.
            if (task.getDownType() == downType && !OfflineTasks.finished(task)) {
                list.add(new DownloadingItem(task));
            }
        }
        // Called even when nothing matches, with an empty list.
        view.onDataLoaded(list);
    }
}
