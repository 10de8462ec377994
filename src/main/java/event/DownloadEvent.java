package event;

/**
 * An EventBus event of the download lists.
 */
public class DownloadEvent {
}
