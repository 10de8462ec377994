package pay.clientZfb;

/**
 * The result string of an Alipay pay call, as the app's old pay page reads it.
 */
public class AlipayResult extends ZfbPayResult {

    public AlipayResult(String rawResult) {
        super(rawResult);
    }
}
