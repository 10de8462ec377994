package event;

/**
 * Posted on EventBus when a user has signed in, so open screens can reload what depends on the
 * user.
 */
public class LoginEvent {
}
