package pay.clientZfb.paypost.creater;

import config.AppInfo;
import pay.util.PayPreferences;

/**
 * The pay module's configuration: the host app sets the server environment, its app type, channel
 * and its {@link CallBack}; the pay pages read them. The book/shop flags, the scene, the source
 * position and the order being paid are kept in {@link PayPreferences}, so they outlive the page.
 */
public class PayCreater {

    private static volatile PayCreater instance;

    /** The server environment: "test", "rdtest" or "release" (the app's own by default). */
    public String api_env = AppInfo.getEnvironment() == AppInfo.ENV_TEST ? "test"
            : AppInfo.getEnvironment() == AppInfo.ENV_RDTEST ? "rdtest" : "release";
    /** The host app's type, sent to the shop pages as appType. */
    public int appType = AppInfo.getAppType();
    /** The host app's channel, reported to the pages as cellType. */
    public String channal = "";
    /** The host app's WeChat app id, used when sharing to WeChat. */
    public String APPID = "";
    /** The host app that the pages report to and that opens its own screens for them. */
    public CallBack callBack;
    /** Whether the host is the SSX app (sends the series cookie, books pages handle back itself). */
    public boolean isSSX = false;
    /** Whether the current class course is a special one (courseType 1). */
    public boolean isSpecial = false;
    private boolean clearCache = false;
    /** The order being paid. */
    public String orderId = PayPreferences.getOrderId();

    public static PayCreater getInstance() {
        if (instance == null) {
            synchronized (PayCreater.class) {
                if (instance == null) {
                    instance = new PayCreater();
                }
            }
        }
        return instance;
    }

    public boolean isBookPay() {
        return PayPreferences.isBookPay();
    }

    public void setBookPay(boolean bookPay) {
        PayPreferences.setBookPay(bookPay);
    }

    public boolean isBookShop() {
        return PayPreferences.isBookShop();
    }

    public void setBookShop(boolean bookShop) {
        PayPreferences.setBookShop(bookShop);
    }

    public String getScene() {
        return PayPreferences.getScene();
    }

    public void setScene(String scene) {
        PayPreferences.setScene(scene);
    }

    public String getSourcePosition() {
        return PayPreferences.getSourcePosition();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        PayPreferences.setOrderId(orderId);
    }

    /** Whether the pay page clears the web cache when it closes. */
    public boolean isClearCache() {
        return clearCache;
    }
}
