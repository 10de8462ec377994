package event;

/**
 * An EventBus event: the play screen's lecture list is to be refreshed.
 */
public class RefreshEvent {
}
