package pay.events;

/**
 * Posted when an operation on a user-centre page changed its data: open pay pages reload.
 */
public class ReloadEvent {
}
