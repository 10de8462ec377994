/*
 * Groups the finished download tasks from OfflineTasks into one FinishedClassItem per download
 * type and class id, counts the tasks in each group and hands the list to the view. delete walks
 * the finished tasks again and removes every task that matches a selected group through
 * DuiaDownManager. It then reloads, so the view shows only the groups that remain.
 */
package presenter;

import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.offline.ui.DownloadListCallback;
import offlinemodel.FinishedClassItem;
import offlinepresenter.OfflineTasks;

/**
 * The finished downloads grouped by class and download type, for the finished page; deleting a
 * group deletes all its downloads.
 */
public class FinishedDownloadPresenter {
    private final DownloadListCallback<FinishedClassItem> view;

    public FinishedDownloadPresenter(DownloadListCallback<FinishedClassItem> view) {
        this.view = view;
    }

    public void loadData() {
        // A LinkedHashMap keeps the groups in the order their first task appears in
        // OfflineTasks.all().
        Map<String, FinishedClassItem> groups = new LinkedHashMap<>();
        for (DownTaskEntity task : OfflineTasks.all()) {
            if (!OfflineTasks.finished(task)) {
                continue;
            }
            // Type 2 and class 15 give the key "2_15", so one class downloaded under two types
            // forms two separate groups.
            String key = task.getDownType() + "_" + OfflineTasks.classId(task);
            FinishedClassItem item = groups.get(key);
            if (item == null) {
                item = new FinishedClassItem(OfflineTasks.classId(task), task.getCourseName(),
                        task.getDownType(), task.getCoverUrl());
                groups.put(key, item);
            }
            item.setCachedCount(item.getCachedCount() + 1);
        }
        view.onDataLoaded(new ArrayList<>(groups.values()));
    }

    public void delete(List<FinishedClassItem> items) {
        for (DownTaskEntity task : OfflineTasks.all()) {
            if (!OfflineTasks.finished(task)) {
                continue;
            }
            for (FinishedClassItem item : items) {
                if (item.getDownType() == task.getDownType() && item.getClassId() == OfflineTasks.classId(task)) {
                    DuiaDownManager.getInstance().delete(task);
                    // break stops at the first matching group, so each task is deleted at most
                    // once even when items lists a group twice.
                    break;
                }
            }
        }
        loadData();
    }
}
