/*
 * Keeps payment-flow state in one SharedPreferences file through SharedPrefsUtils. It holds three
 * flags, for book payment, book shop and entry from the splash screen, and three strings: order
 * id, scene and source position. Every accessor fetches the Application from ApplicationHolder on
 * each call and passes it with the file name and its key. Values therefore outlive the calling
 * screen and are shared by all callers.
 */
package pay.util;

import prefs.SharedPrefsUtils;

public class PayPreferences {
    /**
     * Preferences file name used by every key below.
     */
    private static String PAY = "duia_pay_common";
    //图书;是否为图书
    private static final String PAY_ISBOOKPAY = "pay_isBookPay";
    //图书商城;是否为图书
    private static final String PAY_ISBOOKSHOP = "pay_isBookShop";
    //是否是从闪屏点击进入的
    private static final String PAY_ISFROMWELCOME = "pay_isFromWelcome";
    //订单id
    private static final String PAY_ORDERID = "pay_orderId";
    //来源Scene
    private static final String PAY_SCENE = "pay_scene";
    //来源
    private static final String PAY_SOURCEPOSITION = "pay_sourcePosition";

    public static void setBookPay(boolean isBookPay){
        SharedPrefsUtils.putBoolean(ApplicationHolder.getApplication(), PAY, PAY_ISBOOKPAY, isBookPay);
    }

    public static void setBookShop(boolean isBookShop){
        SharedPrefsUtils.putBoolean(ApplicationHolder.getApplication(), PAY, PAY_ISBOOKSHOP, isBookShop);
    }

    public static void setFromWelcome(boolean isFromWelcome){
        SharedPrefsUtils.putBoolean(ApplicationHolder.getApplication(), PAY, PAY_ISFROMWELCOME, isFromWelcome);
    }

    /**
     * Flag getters return false when the key has never been written.
     */
    public static boolean isBookPay(){
        return SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), PAY, PAY_ISBOOKPAY, false);
    }

    public static boolean isBookShop(){
        return SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), PAY, PAY_ISBOOKSHOP, false);
    }

    public static boolean isFromWelcome(){
        return SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), PAY, PAY_ISFROMWELCOME, false);
    }

    /**
     * String getters return an empty string when the key is missing.
     */
    public static String getOrderId(){
        return SharedPrefsUtils.getString(ApplicationHolder.getApplication(), PAY, PAY_ORDERID, "");
    }

    public static String getScene(){
        return SharedPrefsUtils.getString(ApplicationHolder.getApplication(), PAY, PAY_SCENE, "");
    }

    public static String getSourcePosition(){
        return SharedPrefsUtils.getString(ApplicationHolder.getApplication(), PAY, PAY_SOURCEPOSITION, "");
    }

    /**
     * Setters overwrite any earlier value stored under the same key.
     */
    public static void setOrderId(String orderId){
        SharedPrefsUtils.putString(ApplicationHolder.getApplication(), PAY, PAY_ORDERID, orderId);
    }

    public static void setScene(String scene){
        SharedPrefsUtils.putString(ApplicationHolder.getApplication(), PAY, PAY_SCENE, scene);
    }

    public static void setSourcePosition(String sourcePosition){
        SharedPrefsUtils.putString(ApplicationHolder.getApplication(), PAY, PAY_SOURCEPOSITION, sourcePosition);
    }

}
