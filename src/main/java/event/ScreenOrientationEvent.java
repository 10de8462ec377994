package event;

/**
 * An EventBus event: the play screen's orientation changed.
 */
public class ScreenOrientationEvent {
}
