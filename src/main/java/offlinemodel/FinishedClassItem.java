package offlinemodel;

/**
 * A row of the cached list: one class with files cached, its cover image path, how many files
 * are cached and whether the user ticked it for deleting.
 */
public class FinishedClassItem {

    private String className;
    private String imagePath;
    private int cachedCount;
    private boolean checked;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getCachedCount() {
        return cachedCount;
    }

    public void setCachedCount(int cachedCount) {
        this.cachedCount = cachedCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
