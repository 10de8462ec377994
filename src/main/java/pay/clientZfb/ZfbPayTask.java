package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Hands an order to the Alipay client off the main thread; the result comes back to the handler
 * as message 1 (a result map for a signed order string, a result string for an order made here).
 */
public class ZfbPayTask {
    public static final int SDK_PAY_FLAG = 1;

    public ZfbPayTask() {
    }

    /**
     * Makes out the order for the given seller and pays it: subject/body describe the goods, price
     * is the amount in yuan, payNum the trade number, notifyUrl the server's result address.
     */
    public ZfbPayTask(Activity activity, CompanyType.Company company, Handler handler, String seller, String publicKey,
                      String subject, String body, String price, String payNum, String notifyUrl) {
        payOrderInfo(activity, handler, buildOrderInfo(seller, subject, body, price, payNum, notifyUrl));
    }

    /** Pays an order string that the server has already signed. */
    public void startPay(final Activity activity, final Handler handler, final String signInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = new PayTask(activity).payV2(signInfo, true);
                handler.sendMessage(msg);
            }
        }).start();
    }

    static String buildOrderInfo(String seller, String subject, String body, String price, String payNum, String notifyUrl) {
        return "partner=\"" + seller + "\"" + "&seller_id=\"" + seller + "\"" + "&out_trade_no=\"" + payNum + "\""
                + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\"" + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\"" + "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
    }

    static void payOrderInfo(final Activity activity, final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = new PayTask(activity).pay(orderInfo, true);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
