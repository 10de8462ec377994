/*
 * Fetches remote configuration values through OnlineConfigAgent and exposes three of them as ints
 * with fixed defaults. A single shared instance is created on the first getInstance call, and its
 * constructor registers a listener and requests a config update right away. The getters read
 * whatever values the agent currently holds, so the defaults apply until a value is available.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.util.Log;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class UMOnlineUtils {

	private Context context;
	private static UMOnlineUtils onlineUtils;
	public UMOnlineUtils(Context context) {
		this.context=context;
		initOnLineConfig();
	}

	/**
	 * Created lazily on first use; the first context passed in is kept for every later call, and
	 * later arguments are ignored.
	 */
	public static UMOnlineUtils getInstance(Context context) {
		if (onlineUtils == null) {
			onlineUtils=new UMOnlineUtils(context);
		}
		return onlineUtils;
	}

	/**
	 * 在线参数
	 */
	private void initOnLineConfig() {
		// The listener only logs received data; values are read back through getConfigParams
		// instead.
		UmengOnlineConfigureListener listener = new UmengOnlineConfigureListener() {
			@Override
			public void onDataReceived(JSONObject data) {
				if (data != null) {
					Log.e("UmengOnlineUtils", data.toString());
				}

			}
		};
		// Debug mode is switched on before the listener is set and the update is requested.
		OnlineConfigAgent.getInstance().setDebugMode(true);
		OnlineConfigAgent.getInstance().setOnlineConfigListener(listener);
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
	}

	public int getZiXunTipShowTime() {
		String tipTime = OnlineConfigAgent.getInstance().getConfigParams(
				context, "TIP_ASK_SHOW_TIME");
		// A missing or empty value falls back to the default; a non-numeric one makes
		// Integer.valueOf throw NumberFormatException out of this getter.
		if (tipTime != null && !tipTime.equals("")) {
			int ziXunTipTime = Integer.valueOf(tipTime);
			return ziXunTipTime;
		}
		// Default used when TIP_ASK_SHOW_TIME has no value.
		return 5000;

	}

	public int getZiXunTipDisTime() {
		String tipTime = OnlineConfigAgent.getInstance().getConfigParams(
				context, "TIP_ASK_DISMISS_TIME");
		if (tipTime != null && !tipTime.equals("")) {
			int ziXunTipDisTime = Integer.valueOf(tipTime);
			return ziXunTipDisTime;
		}
		// Default used when TIP_ASK_DISMISS_TIME has no value.
		return 120000;

	}

	public int getFirstZiXunTipDisTime() {
		String tipTime = OnlineConfigAgent.getInstance().getConfigParams(
				context, "TIP_ASK_SHOW_FIRST_TIME");
		if (tipTime != null && !tipTime.equals("")) {
			int ziXunTipDisTime = Integer.valueOf(tipTime);
			return ziXunTipDisTime;
		}
		// Default used when TIP_ASK_SHOW_FIRST_TIME has no value; an empty value or a non-numeric
		// one behaves as in getZiXunTipShowTime.
		return 60000;

	}

}
