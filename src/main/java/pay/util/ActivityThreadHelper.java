/*
 * Finds the process's ActivityThread by calling the static currentActivityThread through
 * reflection, and caches the result in a static field. getActivityThread uses double-checked
 * locking on the class object. If the first reflective call yields null on a worker thread, it
 * posts the same call to the main looper and blocks until that task notifies.
 */
package pay.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * Helper of {@code ActivityThread}
 */
public class ActivityThreadHelper {

	private static Object activityThread;

	/**
	 * @return ActivityThread
	 */
	@NonNull
	public static Object getActivityThread() {
		if (activityThread == null) {
			synchronized (ActivityThreadHelper.class) {
				if (activityThread == null) {
					// 先尝试使用 ActivityThread.currentActivityThread() 获取对象
					activityThread = reflectActivityThread();
					if (activityThread != null) {
						return activityThread;
					}

					// activityThread == null
					// 一般在非主线程可能会出现 null 的情况
					// 所以这里发一个消息到主线程 ，尝试从主线程获取ActivityThread引用
					if (Looper.getMainLooper() == Looper.myLooper()) {
						// On the main thread the call is simply tried again, because posting and
						// waiting here would block the looper that has to run the task.
						activityThread = reflectActivityThread();
					} else {
						final Handler handler = new Handler(Looper.getMainLooper());

						// Post and wait both happen under the class monitor, and wait() releases
						// it, so the posted task can take the monitor and notify only once this
						// thread is already waiting.
						synchronized (ActivityThreadHelper.class) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									activityThread = reflectActivityThread();
									synchronized (ActivityThreadHelper.class) {
										// wake up this thread
										ActivityThreadHelper.class.notify();
									}
								}
							});

							try {
								ActivityThreadHelper.class.wait();
							} catch (InterruptedException e) {
								Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
							}
						}
					}
				}
			}
		}
		return activityThread;
	}

	private static Object reflectActivityThread() {
		Object at = null;
		try {
			Class<?> clz = Class.forName("android.app.ActivityThread");
			Method currentActivityThreadFun = clz.getMethod("currentActivityThread");
			currentActivityThreadFun.setAccessible(true);

			// invoke(null) works because the method is static; any reflective failure is logged
			// and null is returned.
			at = currentActivityThreadFun.invoke(null);
		} catch (Exception e) {
			Log.w("ApplicationsHelper",
					"Failed to get ActivityThread from " + "ActivityThread#currentActivityThread. In some case, "
							+ "this method return null in worker thread.",
					e);
		}
		return at;
	}
}
