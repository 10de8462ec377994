package event;

/**
 * Posted on EventBus when the stored login is dropped (another device signed in or the session
 * expired), so open screens can leave what needs a signed-in user.
 */
public class LogoutEvent {
}
