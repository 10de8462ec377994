package pay.clientZfb.paypost;

import pay.clientZfb.net.BaseModel;

/**
 * The answer to an order's pay details: pay by WeChat H5 (its pay url), by Alipay (the pay record),
 * or why not.
 */
public interface PayDetailsCallBack {

    void callwxPay(String wxPayInfo);

    void successCallZfbPay(PayListEntity data);

    void faileCallZfbPay(PayListEntity data);

    /** The server refused (state not 0). */
    void postException(BaseModel baseModel);

    /** The request failed. */
    void postErro(Throwable t);
}
