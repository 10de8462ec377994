package pay.webview;

/**
 * Posted when a payment made outside the pay page has finished: the page loads the given url (the
 * result page), if any.
 */
public class FinishPayWebEvent {
    private String url;

    public FinishPayWebEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
