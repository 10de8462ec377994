package entity;

/**
 * The storage figures shown beside the download lists: free and total space of the card in use
 * (as the texts the download settings keep) and the size of the app's own downloads.
 */
public class SdcardSize {
    private String availableSize;
    private String totalSize;
    private double storageFileSize;

    public String getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(String availableSize) {
        this.availableSize = availableSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public double getStorageFileSize() {
        return storageFileSize;
    }

    public void setStorageFileSize(double storageFileSize) {
        this.storageFileSize = storageFileSize;
    }
}
