package callback;

/**
 * Told how an upload or download of the watch history ended.
 */
public interface TransferCallback {
    void onCompleted(boolean isSuccess);

    void onError(Throwable throwable);
}
