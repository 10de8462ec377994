package observer;

/**
 * Told when the network has stayed down past the receiver's timeout.
 */
public interface NetworkObserver {
    void onNetworkTimeout();
}
