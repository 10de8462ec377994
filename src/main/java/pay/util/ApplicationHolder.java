/*
 * Supplies the process Application by invoking getApplication on the ActivityThread from
 * ActivityThreadHelper. The lookup runs once in the static initializer, where any failure becomes
 * an IllegalStateException that makes class initialization fail. getApplication runs a second,
 * lazily cached lookup only if the first result was null.
 */
package pay.util;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

/**
 * 获取 Application <br/>
 */
public class ApplicationHolder {
	@SuppressLint("StaticFieldLeak")
	private static final Application application;

	private static Application fallbackApplication;

	static {
		Object activityThread;
		try {
			activityThread = ActivityThreadHelper.getActivityThread();
			application = (Application) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
		} catch (Throwable t) {
			throw new IllegalStateException("Can not access Application context by magic code, boom!", t);
		}
	}

	@NonNull public static Application getApplication() {
		if (application == null && fallbackApplication == null) {
			fallbackApplication = lookupApplication();
		}
		return application == null ? fallbackApplication : application;
	}

	private static Application lookupApplication() {
		try {
			Object activityThread = ActivityThreadHelper.getActivityThread();
			return (Application) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
		} catch (Throwable t) {
			// Returning null lets a later getApplication call try the lookup again.
			return null;
		}
	}
}
