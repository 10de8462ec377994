package downloadcache;

import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import download2.DownloadConfig;
import downloadinfo.CCDownloadTask;

/**
 * The CC replay packages: those in progress (task map, by download key) and those fetched and
 * unzipped (down map, by file name).
 */
public class DownloadCache {
    private static final Map<String, CCDownloadTask> taskMap = new ConcurrentHashMap<>();
    private static final Map<String, DownloadInfo> downMap = new ConcurrentHashMap<>();

    /**
     * Fills the down map from the stored tasks that are complete (type 20, status 12).
     */
    public static void init() {
        for (DownTaskEntity task : DuiaDownData.getDownTasks().values()) {
            if (task.getDownType() == DownloadConfig.TYPE_DOWN_CC
                    && task.getStatus() == DownloadConfig.ZIP_FINISH
                    && task.getFileName() != null && task.getDownInfo() != null) {
                downMap.put(task.getFileName(), task.getDownInfo());
            }
        }
    }

    public static Map<String, CCDownloadTask> getTaskMap() {
        return taskMap;
    }

    public static Map<String, DownloadInfo> getDownMap() {
        return downMap;
    }

    /**
     * Adds the package under key with the given status, or gives the one already there that
     * status; at 200 its transfer starts.
     */
    public static void addTask(DownloadInfo info, String key, int status) {
        if (info == null || key == null) {
            return;
        }
        CCDownloadTask config = taskMap.get(key);
        if (config == null) {
            config = new CCDownloadTask(info, status);
            taskMap.put(key, config);
        } else {
            config.setStatus(status);
        }
        if (status == DownloadConfig.DOWNLOAD) {
            config.start();
        }
    }

    /**
     * Drops the package under key and deletes its files.
     */
    public static void removeTask(String key) {
        if (key == null) {
            return;
        }
        CCDownloadTask config = taskMap.remove(key);
        DownloadInfo done = downMap.remove(key);
        if (config == null && done != null) {
            config = new CCDownloadTask(done, done.getStatus());
        }
        if (config != null) {
            config.cancel();
        }
    }

    /**
     * Moves the packages whose unzip is done, and written back by sync(), out of the task map into
     * the down map.
     */
    public static void refresh() {
        for (Map.Entry<String, CCDownloadTask> entry : taskMap.entrySet()) {
            DownloadInfo info = entry.getValue().getDownloadInfo();
            if (info.getStatus() == DownloadConfig.ZIP_FINISH) {
                downMap.put(info.getFileName() != null ? info.getFileName() : entry.getKey(), info);
                taskMap.remove(entry.getKey());
            }
        }
    }
}
