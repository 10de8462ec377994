package pay.events;

/**
 * The pay page as its presenter sees it.
 */
public interface PayWebViewCallback {

    /** Asks the page to reload itself (after a payment has been handed to another app/page). */
    void reloadPage();
}
