/*
 * Works with the shared WebView CookieManager: logCookie logs the cookie string stored for a URL,
 * and syncCookies writes a fixed set of cookies for one domain and then persists them.
 */
package pay.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.pay.PayUtils;
import pay.clientZfb.paypost.creater.PayCreater;

/**
 * cookie 工具类
 */
public class CookieHelper {

	/**
	 * 记录cookie信息
	 * @param context
	 */
	public static void logCookie(Context context, String url){
		try {
			// Below API 21, CookieSyncManager has to be created before CookieManager is used;
			// syncCookies repeats the same step.
			if(Build.VERSION.SDK_INT<21){
				//低版本cookie兼容
				CookieSyncManager.createInstance(context);
			}
			CookieManager cookieManager = CookieManager.getInstance();
			// An invalid URL logs an empty string, a null cookie is also logged as empty, and any
			// exception is swallowed.
			String cookieStr = (PayUtils.isValid(url) && cookieManager != null) ? cookieManager.getCookie(url) : "";
			Log.e("pay_cookie",cookieStr == null ? "" : cookieStr);
		} catch (Exception e) {

		}
	}

	/**
     * 环境webview绑定cookie信息
     * @param context
     */
    public static void syncCookies(Context context, String url) {
        if(Build.VERSION.SDK_INT<21){
            //低版本cookie兼容
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);//允许接受 cookies
		// head and d_t both receive the url string itself, and only when PayUtils.isValid accepts
		// it.
		if(PayUtils.isValid(url)){
            //同步cookie信息
            cookieManager.setCookie(".payhost.example", "head="+url);
			cookieManager.setCookie(".payhost.example", "d_t="+url);
        }
        // series=1 is added only while the PayCreater singleton's isSSX flag is set.
        if (PayCreater.getInstance().isSSX) {
			cookieManager.setCookie(".payhost.example", "series=1");
		}

		cookieManager.setCookie(".payhost.example", "mallVersion=1");
		cookieManager.setCookie(".payhost.example", "bookVersion=1");
		// Writes cookies to storage: sync() on the legacy manager before API 21, flush() from 21
		// on.
		if(Build.VERSION.SDK_INT<21){
            CookieSyncManager.getInstance().sync();
        }else{
            cookieManager.flush();
        }
    }
}
