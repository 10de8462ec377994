package pay.clientZfb.paypost;

/**
 * The server-signed Alipay order string of a pay record.
 */
public interface ZfbSignInfoCallBack {

    void success(String signInfo);
}
