package duia.living.sdk.core.helper.init;

/**
 * Stand-in for the live SDK's LivingCreater (not served): what the app set up the live module
 * with, its app type and market channel.
 */
public class LivingCreater {

    private static LivingCreater instance;

    public int appType;
    public String Channel;

    public static synchronized LivingCreater getInstance() {
        if (instance == null) {
            instance = new LivingCreater();
        }
        return instance;
    }
}
