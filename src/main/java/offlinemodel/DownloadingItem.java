package offlinemodel;

/**
 * A row of the caching list: one file being downloaded, its sizes in bytes, its download status
 * code (download2.DownloadConfig) and whether the user ticked it for deleting.
 */
public class DownloadingItem {

    private String title;
    private long downloadedSize;
    private long totalSize;
    private int status;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
