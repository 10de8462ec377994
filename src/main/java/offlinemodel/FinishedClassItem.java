/*
 * Row model for one class's finished downloads of one download type. The id, name, type and image
 * are fixed at construction. cachedCount starts at 0 and checked at false until the list sets
 * them.
 */
package offlinemodel;

/**
 * The finished downloads of one class (or course) of one download type, as the finished list
 * shows them.
 */
public class FinishedClassItem {
    private final int classId;
    private final String className;
    private final int downType;
    /**
     * Stored as given, possibly null or empty. Nothing here checks it.
     */
    private final String imagePath;
    private int cachedCount;
    private boolean checked;

    public FinishedClassItem(int classId, String className, int downType, String imagePath) {
        this.classId = classId;
        this.className = className;
        this.downType = downType;
        this.imagePath = imagePath;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getDownType() {
        return downType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getCachedCount() {
        return cachedCount;
    }

    /**
     * Not derived here. The caller counts the class's finished tasks and stores the number.
     */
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
