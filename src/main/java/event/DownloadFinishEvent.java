package event;

/**
 * Posted on the EventBus when a video download has finished, so the download and cache lists
 * refresh.
 */
public class DownloadFinishEvent {
}
