package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;

/**
 * The app's old pay page's Alipay payment: makes out the order and pays it; the result string
 * comes back to the handler as message 1.
 */
public class AlipayPayer {

    public AlipayPayer(Activity activity, Handler handler, String seller, String publicKey, String subject,
                       String body, String price, String orderNum, String notifyUrl) {
        ZfbPayTask.payOrderInfo(activity, handler,
                ZfbPayTask.buildOrderInfo(seller, subject, body, price, orderNum, notifyUrl));
    }
}
