package edit;

/**
 * An edit action for the caching page, with the codes of {@link ListActionEvent}.
 */
public class PagerActionEvent {
    private final int type;

    public PagerActionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
