package duia.living.sdk.core.widget.stk;

/**
 * Stand-in for the live SDK's STKCoreHelper (not served): when the play of the current room
 * started.
 */
public class STKCoreHelper {

    private static STKCoreHelper instance;

    private long startPlayTime;

    public static synchronized STKCoreHelper getInstance() {
        if (instance == null) {
            instance = new STKCoreHelper();
        }
        return instance;
    }

    public void setStartPlayTime() {
        startPlayTime = System.currentTimeMillis();
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }
}
