/*
 * Keeps process-wide static signing state (token, appType, appVersion and the parameter key names)
 * and turns a query-style string into a signed one. One of initWithParams, initDeviceToken or init
 * must run before signing; otherwise getToken throws whenever the token parameter has to be added.
 * signParams adds any missing standard parameters, URL-decodes them, sorts the pairs by name, and
 * joins them with the secret appended. It digests that text with DigestUtil.signature and appends
 * the digest as the signature parameter. initDeviceToken picks a device identifier by SDK level
 * and caches it in the "mac" SharedPreferences.
 */
package com.evdanix.signature;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evdanix.unique_id.DuiaUniqueID;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import signutil.DigestUtil;
import signutil.DeviceIds;

/**
 * 请求参数签名
 *
 */
public class SignatureUtil {

    /**
     * Null until init succeeds; getToken rejects null or empty.
     */
    private static String token = null;
    /**
     * Stays 0 until init sets it, and that value is sent as appType.
     */
    private static int appType;
    /**
     * Replaced by the package versionName in init when that lookup yields a non-empty value.
     */
    private static String appVersion = "1.0.0";
    /**
     * These key names are global: initWithParams overwrites them for all later calls, while
     * signParams options override them for one call only.
     */
    private static String tokenKey = "signtoken";
    private static String signKey = "signature";
    private static String platformKey = "platform";
    private static String appVersionKey = "appVersion";
    /**
     * Secret used by sign(); callers of signParams supply their own.
     */
    private static String defaultSecret = "YOUR_SIGN_SECRET";

    /**
     * One decoded name=value pair, kept only so pairs can be sorted by name before joining.
     */
    public static class NameValuePair {
        private String name;
        private String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 初始化设备token
     *
     * @param context 上下文
     * @param appType 应用类型
     * @return result 应用初始化结果
     */
    public static boolean initDeviceToken(Context context, int appType) {
        // The context is cast to Application, so callers must pass the Application object itself
        // or a ClassCastException follows.
        DuiaUniqueID.Companion.getInstance().init((Application)context);
        SharedPreferences sp = context.getSharedPreferences("mac", Context.MODE_MULTI_PROCESS);
        String token = sp.getString("token", "");
        // A stored "020000000000" is treated the same as no token, so identifier resolution is
        // retried on every call until a real value is found.
        if (token.equals("") || token.equals("020000000000")) {
            // Below SDK 21 the Wi-Fi MAC is used, with up to 3 reads; from 21 to 28 the serial
            // from DeviceIds; from 29 on, the DuiaUniqueID value.
            if (Build.VERSION.SDK_INT < 21) {
                token = getWifiMacAddress(context, 3);
            } else if (Build.VERSION.SDK_INT >=21 && Build.VERSION.SDK_INT <29) {
                token = DeviceIds.getSerial();
            }else{
                token = DuiaUniqueID.Companion.getInstance().getUniqueID();
            }
            if (token == null || token.equals("")) {
                // getDeviceId can throw SecurityException without permission; it is ignored so the
                // fixed fallback below applies.
                try {
                    token = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (SecurityException se) {
                }
            }
            if (token == null || token.equals("")) {
                token = "020000000000";
            }
            // commit writes synchronously, so the token is stored before init uses it.
            sp.edit().putString("token", token).commit();
        }
        return init(context, appType, token);
    }

    /**
     * 获取wifi的Mac地址
     *
     * @param context    上下文
     * @param retryCount 重试次数
     * @return result wifi的mac地址
     */
    private static String getWifiMacAddress(Context context, int retryCount) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A first read is made without touching Wi-Fi state, so a MAC already available returns
        // immediately.
        String macAddress = getWifiMac(wifiManager);
        if (macAddress != null && !"".equals(macAddress)) {
            return macAddress;
        }
        boolean enabled = enableWifiIfNeeded(wifiManager);
        // The first retry reads at once and later ones wait 100 ms. With retryCount 3 that is up
        // to three reads over about 200 ms, and the result is null if all fail.
        for (int i = 0; i < retryCount; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            macAddress = getWifiMac(wifiManager);
            if (macAddress != null && !"".equals(macAddress)) {
                break;
            }
        }
        // Wi-Fi is switched back off only when this method turned it on, restoring the user's
        // prior state.
        if (enabled) {
            disableWifi(wifiManager);
        }
        return macAddress;
    }

    /**
     * 获取应用的版本号
     *
     * @param context 应用上下文
     * @return 应用版本号
     */
    private static String getVersionName(Context context) {
        // "1.0.0" is returned for a null context or a failed lookup. versionName itself may be
        // null, which init checks before using it.
        String packname = "1.0.0";
        if (context == null) {
            return packname;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packname = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packname;
    }

    /**
     * 对请求参数签名
     * @param params 请求参数
     * @return String 签名后的参数
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    public static String sign(String params) throws UnsupportedEncodingException {
        // Uses the current global key names and defaultSecret.
        return signParams(params, null, defaultSecret);
    }

    /**
     * 对参数签名
     * @param signParams 请求参数
     * @param options 自定义的key名称，可为null
     * @param secret 签名密钥
     * @return 签名后的参数
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    public static String signParams(String signParams, HashMap<String, String> options, String secret) throws UnsupportedEncodingException {

        String tk = tokenKey;
        String sk = signKey;
        String pk = platformKey;
        String vk = appVersionKey;

        //若自定义了options对token key、sign key，则使用自定义的key
        if (options != null) {
            if (options.get("KEY_TOKEN") != null) {
                tk = options.get("KEY_TOKEN");
            }
            if (options.get("KEY_SIGN") != null) {
                sk = options.get("KEY_SIGN");
            }
            if (options.get("KEY_PLATFORM") != null) {
                pk = options.get("KEY_PLATFORM");
            }
            if (options.get("KEY_APP_VERSION") != null) {
                vk = options.get("KEY_APP_VERSION");
            }
        }

        StringBuffer signStrBuff = new StringBuffer();
        String params =signParams;
        // Empty input becomes e.g. "appType=3&signtoken=T&appVersion=1.0.0&platform=1" with the
        // default names.
        if (params == null || params.equals("")) {
            //若未设置appType参数
            params = "appType=" + appType;
            //若未设置token
            params += "&" + tk + "=" + getToken();
            //若未设置appVersion
            params += "&" + vk + "=" + appVersion;
            //若未设置平台
            params += "&" + pk + "=1";

        } else {
            //若未设置appType参数
            if (!hasParam(params, "appType")) {
                // Only a parameter named exactly "appType" counts as present; other names or
                // values containing it do not.
                params += "&appType=" + appType;
            }
            //若未设置token
            if (!hasParam(params, tk)) {
                // getToken throws here if no token has been initialised.
                params += "&" + tk + "=" + getToken();
            }
            //若未设置appVersion
            if (!hasParam(params, vk)) {
                params += "&" + vk + "=" + appVersion;
            }
            //若未设置平台
            if (!hasParam(params, pk)) {
                params += "&" + pk + "=1";
            }
        }
        // The signing string is built from the decoded text, while params itself stays encoded and
        // is what gets returned.
        String[] tmparr = URLDecoder.decode(params, "UTF-8").split("&");
        ArrayList<NameValuePair> parasList = new ArrayList<NameValuePair>();
        for (String str : tmparr) {
            // Limit 2 keeps "=" inside values. A pair with no "=" is left out of the signing
            // string but stays in the returned params.
            String[] tearr = str.split("=", 2);
            if (tearr.length == 2) {
                parasList.add(new NameValuePair(tearr[0], tearr[1]));
            }
        }
        if (parasList.size() > 0) {
            // String.compareTo is case-sensitive and the sort is stable. "b=2" plus the defaults
            // sorts to "appType=3&appVersion=1.0.0&b=2&platform=1&signtoken=T", since "appT"
            // precedes "appV".
            Collections.sort(parasList, new Comparator<NameValuePair>() {
                @Override
                public int compare(NameValuePair a, NameValuePair b) {
                    return a.getName().compareTo(b.getName());
                }
            });

            for (NameValuePair obj : parasList) {
                signStrBuff.append(obj.getName());
                signStrBuff.append("=");
                signStrBuff.append(obj.getValue());
                signStrBuff.append("&");
            }
            // Drops the trailing "&" so the secret is appended directly after the last value.
            signStrBuff.deleteCharAt(signStrBuff.length() - 1);
        }

        //请求参数中若已包含有signature信息，则不再重复签名
        if (params == null || !hasParam(params, sk)) {
            //签名部分
            params += "&" + sk + "=" + DigestUtil.signature(signStrBuff.append(secret).toString());
        }

        // The result is the original order plus added parameters, with the signature last, e.g.
        // "b=2&appType=3&...&signature=D". Input that already has the signature parameter comes
        // back without a new digest.
        return params;
    }

    private static boolean hasParam(String params, String name) {
        for (String pair : params.split("&")) {
            // The match needs the exact name followed by "=" at the start of a pair, so
            // "xappType=1" does not count as appType.
            if (pair.startsWith(name + "=")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取token
     *
     * @return result token
     * @throws SignatureNotInitException 签名未设置token异常
     */
    private static String getToken() throws SignatureNotInitException {
        // Fails when init never succeeded, instead of signing with an empty token.
        if (token == null || token.equals("")) {
            throw new SignatureNotInitException("Signature not init in application");
        }
        return token;
    }

    /**
     * 初始化签名用的token
     *
     * @param context  上下文
     * @param appTypeT 应用类型
     * @param tokenT   令牌token
     * @return result
     */
    public static boolean init(Context context, int appTypeT, String tokenT) {

        // A null or empty token returns false and leaves the previous token, appType and version
        // unchanged.
        if (tokenT == null || tokenT.equals("")) {
            return false;
        }
        token = tokenT;
        appType = appTypeT;
        String version = getVersionName(context);
        if (version != null && !version.equals("")) {
            appVersion = version;
        }
        return true;
    }

    /**
     * 初始化签名用的token
     * 可指定各key名称
     *
     * @param context   上下文
     * @param appType   应用类型
     * @param optionsT  可选参数
     *                  指定key名称参数KEY_TOKEN：token key名称，默认为signtoken
     *                  KEY_SIGN：signature key名称，默认为signature
     *                  KEY_PLATFORM：platform key名称，默认为platform
     *                  KEY_APP_VERSION：appVersion key名称，默认为appVersion
     *                  若不配置则使用默认值
     * @return option 应用初始化结果
     */
    public static boolean initWithParams(Context context, int appType, Map<String, String> optionsT) {
        //检查token key名称是否可配置
        if (optionsT != null) {
            // These overrides are global and persist, so they must be set before any signing that
            // relies on them.
            if (optionsT.get("KEY_TOKEN") != null) {
                tokenKey = optionsT.get("KEY_TOKEN");
            }
            if (optionsT.get("KEY_SIGN") != null) {
                signKey = optionsT.get("KEY_SIGN");
            }
            if (optionsT.get("KEY_PLATFORM") != null) {
                platformKey = optionsT.get("KEY_PLATFORM");
            }
            if (optionsT.get("KEY_APP_VERSION") != null) {
                appVersionKey = optionsT.get("KEY_APP_VERSION");
            }
        }
        // Key names are set first, then the device token is resolved and stored through
        // initDeviceToken.
        boolean result = initDeviceToken(context, appType);
        return result;
    }

    /**
     * 关闭wifi
     *
     * @param wifiManager 关闭wifi的管理者
     */
    private static void disableWifi(WifiManager wifiManager) {
        wifiManager.setWifiEnabled(false);
    }

    /**
     * 获取wifi的Mac地址
     *
     * @param wifiManager 获取wifi的管理者
     * @return result wifi的Mac地址
     */
    private static String getWifiMac(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = null;
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            macAddress = wifiInfo.getMacAddress();
            // "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; the result is null when no connection
            // info or MAC is available.
            macAddress = macAddress.replaceAll(":", "");
            macAddress = macAddress.trim().toUpperCase();
        }
        return macAddress;
    }

    /**
     * 检测wifi是否开启，若关闭则自动开启
     *
     * @param wifiManager 检测wifi的管理者
     * @return result true表示本方法开启了wifi，false表示wifi已开启或正在开启
     */
    private static boolean enableWifiIfNeeded(WifiManager wifiManager) {
        boolean changed = false;
        int state = wifiManager.getWifiState();
        // ENABLING counts as on, so Wi-Fi is not toggled; true is returned only when this call
        // asked to enable it.
        if (state == WifiManager.WIFI_STATE_ENABLING || state == WifiManager.WIFI_STATE_ENABLED) {
        } else {
            changed = true;
            wifiManager.setWifiEnabled(true);
        }
        return changed;
    }

}
