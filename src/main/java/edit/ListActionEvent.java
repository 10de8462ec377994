package edit;

/**
 * An edit action for the finished-cache list page: 1 leave edit mode, 2 enter it, 3 toggle
 * select-all, 4 delete the checked items.
 */
public class ListActionEvent {
    private final int type;

    public ListActionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
