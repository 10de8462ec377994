/*
 * Builds signed query strings. init records an app type, the app version and a per-device token.
 * getSignature adds the standard parameters to a query, sorts the pairs by key, appends the secret
 * key and passes the result to MD5.GetMD5Code. All state is static and shared by every caller, so
 * init must run before any signature that needs the token, or getToken throws
 * SignatureNotInitException; the init overloads chain from most to least specific, each setting
 * its own extras before delegating, and the token is looked up once on the device and then cached
 * in SharedPreferences.
 */
package com.evdanix.signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SignatureUtils {

    /**
     * Null until init(Context, int) runs; getToken refuses a null or empty value.
     */
    private static String token = null;
    private static int appType = 0;
    private static String appVersion = "1.0.0";
    private static HashMap<String, String> keyMap = new HashMap<>();
    private static String KEY_TOKEN = "signtoken";
    private static String KEY_SIGN = "signature";
    private static String KEY_PLATFORM = "platform";
    /**
     * Appended after the sorted pairs before hashing; only the four-argument init replaces it.
     */
    private static String SIGNKEY = "YOUR_SIGN_KEY";

    /**
     * Returns true only when it switched Wi-Fi on itself, so the caller turns the radio off again
     * only in that case; a radio that is already enabled or enabling is left alone.
     */
    private static boolean tryOpenMAC(WifiManager wifi) {
        boolean enableswitch = false;
        int wstatus = wifi.getWifiState();
        if (wstatus != WifiManager.WIFI_STATE_ENABLED && wstatus != WifiManager.WIFI_STATE_ENABLING) {
            wifi.setWifiEnabled(true);
            enableswitch = true;
        }
        return enableswitch;
    }

    private static void tryCloseMAC(WifiManager wifi) {
        wifi.setWifiEnabled(false);
    }

    /**
     * Normalises the address by dropping colons and uppercasing, e.g. a1:b2 becomes A1B2.
     */
    private static String tryGetMAC(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && info.getMacAddress() != null)
            return info.getMacAddress().replaceAll(":", "").trim().toUpperCase();
        else return null;
    }

    /**
     * Takes the current reading first without touching Wi-Fi. Only when that reading is empty does
     * it enable the radio and retry up to trynum times, sleeping 100 ms before every attempt
     * except the first, so trynum 3 waits at most 200 ms. The result may still be null or empty;
     * an interruption is printed and the loop moves on to the next read.
     */
    private static String getMacFromDevice(Context context, int trynum) {
        String mac = "";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mac = tryGetMAC(wifi);
        if (mac == null || "".equals(mac)) {
            boolean enableswitch = tryOpenMAC(wifi);
            for (int i = 0; i < trynum; i++) {
                if (i != 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mac = tryGetMAC(wifi);
                if (mac != null && !"".equals(mac))
                    break;
            }
            if (enableswitch)
                tryCloseMAC(wifi);
        }
        return mac;
    }

    /**
     * Falls back to 1.0.0 when context is null or the lookup throws; a null versionName is
     * returned as is, and init then ignores it.
     */
    private static String getAppVersion(Context context) {
        String version = "1.0.0";
        if (context == null)
            return version;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 初始化签名相关参数
     *
     * @param context 需要安卓的Context，用来获取设备标识
     * @param appType 应用类型
     * @param keys    需要自定义请求参数关键字时，可传一个map对象，特殊值示例：KEY_TOKEN：token，KEY_SIGN：签名，KEY_PLATFORM：平台。注意不传其中的key值，该项不会变
     * @param signkey 自定义签名秘钥
     * @return true：初始化成功，false：初始化失败
     */
    public static boolean init(Context context, int appType, Map<String, String> keys, String signkey) {
        SIGNKEY = signkey;
        return init(context, appType, keys);
    }

    /**
     * 初始化签名相关参数
     *
     * @param context 需要安卓的Context，用来获取设备标识
     * @param appType 应用类型
     * @param keys    需要自定义请求参数关键字时，可传一个map对象，特殊值示例：KEY_TOKEN：token，KEY_SIGN：签名，KEY_PLATFORM：平台。注意不传其中的key值，该项不会变
     * @return true：初始化成功，false：初始化失败
     */
    public static boolean init(Context context, int appType, Map<String, String> keys) {
        // The map keys are the literal names KEY_TOKEN, KEY_SIGN and KEY_PLATFORM; a missing or
        // null entry keeps the current name, and replaced names persist for all later calls.
        if (keys != null && (keys.get("KEY_TOKEN") != null))
            KEY_TOKEN = keys.get("KEY_TOKEN");
        if (keys != null && (keys.get("KEY_SIGN") != null))
            KEY_SIGN = keys.get("KEY_SIGN");
        if (keys != null && (keys.get("KEY_PLATFORM") != null))
            KEY_PLATFORM = keys.get("KEY_PLATFORM");
        return init(context, appType);
    }

    /**
     * 初始化签名相关参数
     *
     * @param context 需要安卓的Context，用来获取设备标识
     * @param appType 应用类型
     * @return true：初始化成功，false：初始化失败
     */
    public static boolean init(Context context, int appType) {
        SignatureUtils.appType = appType;
        String tvalue = getAppVersion(context);
        if (tvalue != null && !tvalue.equals("")) {
            appVersion = tvalue;
        }
        // Because the value is cached, the device lookup runs only while the stored token is
        // empty, and later inits reuse what was saved.
        SharedPreferences msp = context.getSharedPreferences("mac", Context.MODE_MULTI_PROCESS);
        String macvalue = msp.getString("token", "");
        if (macvalue.equals("")) {
            String mac = getMacFromDevice(context, 3);
            // Falls back from the Wi-Fi MAC to the telephony device id and then to the fixed
            // tokenNotfound, so the stored token is never empty.
            if (mac == null || mac.equals("")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                mac = tm.getDeviceId();
            }
            if (mac == null || mac.equals("")) {
                mac = "tokenNotfound";
            }
            macvalue = mac;
            msp.edit().putString("token", macvalue).commit();
        }
        token = macvalue;
        // Every branch above leaves a non-empty token, so this is true whenever init returns
        // normally.
        return token != null && !token.equals("");
    }

    private static String getToken() throws SignatureNotInitException {
        if (token == null || token.equals("")) {
            throw new SignatureNotInitException("Signature not init in application");
        }
        return token;
    }

    /**
     * 获取签名
     *
     * @param params 需要进行签名的参数，为url的query形式，例子如下：status=0&id=1&name=张三&age=12&time=1473145621070
     * @throws UnsupportedEncodingException
     */
    public static String getSignature(String params) throws UnsupportedEncodingException {
        StringBuffer source = new StringBuffer();
        // With no params, the four standard pairs are built in a fixed order, and the platform
        // value is the literal 1.
        if (params == null || params.equals("")) {
            params = "";
            params += "appType=" + appType;
            params += "&" + KEY_TOKEN + "=" + getToken();
            params += "&" + "appVersion=" + appVersion;
            params += "&" + KEY_PLATFORM + "=" + 1;
        } else {
            // Only a parameter with exactly that name counts as present; other names or values
            // containing it do not.
            if (!hasParam(params, "appType")) {
                params += "&appType=" + appType;
            }
            // getToken is reached only when the token name is absent, so a caller that supplies
            // its own token can sign without init.
            if (!hasParam(params, KEY_TOKEN)) {
                params += "&" + KEY_TOKEN + "=" + getToken();
            }
            if (!hasParam(params, "appVersion")) {
                params += "&appVersion=" + appVersion;
            }
            if (!hasParam(params, KEY_PLATFORM)) {
                params += "&" + KEY_PLATFORM + "=" + 1;
            }
        }
        // the signature is computed over the decoded parameters, sorted by key
        String[] list = URLDecoder.decode(params, "UTF-8").split("&");
        ArrayList<Param> paramList = new ArrayList<Param>();
        for (String prm : list) {
            // Limit 2 keeps any later = inside the value; a piece without = is left out of the
            // hashed string but stays in the returned query.
            String[] tp = prm.split("=", 2);
            if (tp.length == 2)
                paramList.add(new Param(tp[0], tp[1]));
        }
        if (paramList.size() > 0) {
            // String.compareTo orders keys by UTF-16 code units, so uppercase keys sort before
            // lowercase ones (Zeta before appType); the sort is stable, so duplicate keys keep
            // their query order.
            Collections.sort(paramList, new Comparator<Param>() {
                @Override
                public int compare(Param lhs, Param rhs) {
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });
            for (Param p : paramList) {
                source.append(p.getKey()).append("=").append(p.getValue()).append("&");
            }
            // Drops the trailing &; with no valid pairs nothing was appended, so only SIGNKEY is
            // hashed.
            source.deleteCharAt(source.length() - 1);
        }
        source.append(SIGNKEY);
        String sign = MD5.GetMD5Code(source.toString());
        // The caller gets back its own still-encoded, unsorted query with the signature appended
        // under the current KEY_SIGN name.
        return params + "&" + KEY_SIGN + "=" + sign;
    }

    private static boolean hasParam(String params, String name) {
        for (String pair : params.split("&")) {
            if (pair.startsWith(name + "=")) {
                return true;
            }
        }
        return false;
    }

    public static class Param {
        private String key;
        private String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
