package callback;

/**
 * Told when a start, pause or retry asked of the download list has been carried out.
 */
public interface DownloadActionListener {
    void onActionDone();

    void showToast(String msg);
}
