package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;

/**
 * Pays in Huabei instalments: the server has signed the order with the instalment count, so it is
 * paid like any signed order; the result map comes back to the handler as message 1.
 */
public class ZfbHbPayTask {

    public void startHbPay(Activity activity, Handler handler, String signInfo) {
        new ZfbPayTask().startPay(activity, handler, signInfo);
    }
}
