package offlinemodel;

/**
 * An EventBus event of the cached list: whether every row is now ticked.
 */
public class AllCheckedEvent {

    private final boolean allChecked;

    public AllCheckedEvent(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public boolean isAllChecked() {
        return allChecked;
    }
}
