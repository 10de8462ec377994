package com.tencent.mmkv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Tencent MMKV (com.tencent:mmkv-static). The served AAR's native library exists only
 * for Android ABIs and can't load on the host JVM. This keeps the values for real: in the
 * SharedPreferences file "mmkv.default" of the running Application, or, where no Application runs,
 * in a map of this process. Parcelables are stored as their marshalled Parcel bytes, as MMKV does.
 * Only the members that the app calls.
 */
public class MMKV {
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) {
            Application app = currentApplication();
            defaultInstance = new MMKV(app == null ? null : app.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public boolean encode(String key, boolean value) {
        if (prefs == null) {
            memory.put(key, value);
            return true;
        }
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        if (prefs == null) {
            Object value = memory.get(key);
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, value.describeContents());
            String bytes = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            if (prefs == null) {
                memory.put(key, bytes);
                return true;
            }
            return prefs.edit().putString(key, bytes).commit();
        } finally {
            parcel.recycle();
        }
    }

    /** The value stored under key, made again through the class's CREATOR; null when none is stored. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object stored = prefs == null ? memory.get(key) : prefs.getString(key, null);
        if (!(stored instanceof String)) {
            return null;
        }
        byte[] bytes = Base64.decode((String) stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        if (prefs == null) {
            memory.remove(key);
        } else {
            prefs.edit().remove(key).commit();
        }
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }
}
