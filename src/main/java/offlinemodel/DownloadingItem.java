/*
 * A snapshot of an unfinished download task for one list row. The constructor copies the task's
 * file name as the id, plus its title, sizes and status, and computes a percentage. Only progress
 * and the checked selection flag can change afterwards.
 */
package offlinemodel;

import com.evdanix.textdown.DownTaskEntity;

/**
 * A download not yet finished, as the caching list shows it; its id is the task's file name.
 */
public class DownloadingItem {
    private final String id;
    private final String title;
    private final long totalSize;
    private final long downloadedSize;
    private final int status;
    private int progress;
    /**
     * Row selection for batch actions. It starts false.
     */
    private boolean checked;

    public DownloadingItem(DownTaskEntity task) {
        id = task.getFileName();
        title = task.getTitle();
        totalSize = task.getTotalSize();
        downloadedSize = task.getDownloadSize();
        status = task.getStatus();
        // A whole percent, rounded down: 512 of 2048 bytes gives 25. A total of 0 or less gives 0,
        // which also avoids dividing by zero. The product is a long, so large files do not
        // overflow.
        progress = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Overwrites the computed percent. The sizes stay as they were at construction, so they can
     * disagree with it afterwards.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
