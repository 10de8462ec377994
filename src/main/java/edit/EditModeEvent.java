package edit;

/**
 * Posted by a cache list when an item's check changes: whether every item is now checked.
 */
public class EditModeEvent {
    private final boolean allChecked;

    public EditModeEvent(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public boolean isEditing() {
        return allChecked;
    }
}
