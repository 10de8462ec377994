/*
 * Lazily created singleton, without synchronization, that reads and writes boolean flags in the
 * DownloadConfig.DUIADOWNSP preferences through SpUtils. Writing the key "NET_ALLOW" also copies
 * the value to AppPreferences.setOpen234GCache; the key must be non-null because equals is called
 * on it.
 */
package com.evdanix.duiadown;

import android.content.Context;

import com.evdanix.tool_core.helper.AppPreferences;

import download2.DownloadConfig;
import preferences.SpUtils;

public class SPManager {
	
	private static SPManager mInstance;
	
	public static SPManager getInstance(){
		if (mInstance==null){
			mInstance=new SPManager();
		}
		return mInstance;
	}
	
	public boolean getBooleanData(Context context, String key, boolean def) {
		return SpUtils.getBoolean(context, DownloadConfig.DUIADOWNSP, key, def);
	}
	
	public void putBooleanData(Context context, String key, boolean value) {
		SpUtils.putBoolean(context, DownloadConfig.DUIADOWNSP, key, value);
		if (key.equals("NET_ALLOW")){
			AppPreferences.setOpen234GCache(value);
		}
	}
}
