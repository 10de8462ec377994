package com.evdanix.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evdanix.video.R;

import java.lang.reflect.Field;

/**
 * Keeps one shared Toast and the settings for the next toast (view, gravity, offsets) in static
 * fields. setContext must run before any show method, because every path uses the static context.
 */
public final class ToastHelper {

	private static Toast sToast;
	private static Handler sHandler = new Handler(Looper.getMainLooper());
	private static Field sField_TN;
	private static int gravity;
	private static int yOffset;
	private static int xOffset;

	@SuppressLint("StaticFieldLeak")
	private static View customView;


	private static Field sField_TN_Handler;

	private static Context context;

	static {
		// Default position is top and centred, pushed down by yOffset.
		gravity = Gravity.TOP | Gravity.CENTER;
		// Reaches into Toast's private mTN field and its mHandler so hook() can replace the
		// handler. If either field is absent the exception is swallowed, and hook() then does
		// nothing.
		try {
			sField_TN = Toast.class.getDeclaredField("mTN");
			sField_TN.setAccessible(true);
			sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
			sField_TN_Handler.setAccessible(true);
		} catch (Exception e) {
		}
	}

	public void setContext(Context context){
		this.context=context;
		// Rounds 70dp to pixels: at density 3.0, 70 * 3.0 + 0.5 = 210.5, which the cast truncates
		// to 210.
		yOffset = (int) (context.getResources().getDisplayMetrics().density * 70 + 0.5);
	}

	public static void cancel() {
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}

	public static View getView() {
		if (null != ToastHelper.customView) {
			return customView;
		} else if (null != sToast) {
			return sToast.getView();
		} else {
			return null;
		}
	}

	private static void hook(Toast toast) {
		try {
			Object tn = sField_TN.get(toast);
			Handler originHandler = (Handler) sField_TN_Handler.get(tn);
			// Replaces the toast's handler with a wrapper that delegates to the original but drops
			// exceptions thrown while a message is dispatched.
			sField_TN_Handler.set(tn, new SafelyHandlerWarpper(originHandler));
		} catch (Exception e) {
		}
	}

	/**
	 * Runs after each show, so a custom view, gravity or offset applies to one toast only and the
	 * next toast gets the defaults again.
	 */
	private static void resetParams() {
		customView = null;
		gravity = Gravity.TOP | Gravity.CENTER;
		xOffset = 0;
		yOffset = (int) (context.getResources().getDisplayMetrics().density * 70 + 0.5);
	}
	/**
	 * set gravity
	 * 
	 * @param gravity Gravity
	 * @param xOffset X offset
	 * @param yOffset Y offset
	 * @see Gravity
	 */
	public static void setGravity(int gravity, int xOffset, int yOffset) {
		ToastHelper.gravity = gravity;
		ToastHelper.xOffset = xOffset;
		ToastHelper.yOffset = yOffset;
	}

	/**
	 * set view by layout id
	 * 
	 * @param layoutId layout id
	 */
	public static void setView(@LayoutRes int layoutId) {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ToastHelper.customView = inflate.inflate(layoutId, null);
	}

	public static void setView(View customView) {
		ToastHelper.customView = customView;
	}

	private static void show(@StringRes int resId, int duration) {
		show(context.getResources().getText(resId).toString(), duration);
	}

	/**
	 * 使用自定义布局显示水平居中的短toast
	 * @param message 显示的文字
	 */
	public static void showCenterMessage(@NonNull String message){
		// The TextView's parent in this layout must be a RelativeLayout, or the cast below throws.
		View mView = LayoutInflater.from(context).inflate(R.layout.video_layout_toast, null);
		TextView text = (TextView) mView.findViewById(R.id.tv_videotoast_video);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
		// Fixes the text height at 45dp, converted to pixels.
		layoutParams.height = DensityUtil.dp2px(context,45);
		text.setText(message);
		final int centerGravity = gravity;
		final int centerYOffset = yOffset;
		// The toast is shown on a later main-loop pass. The view and gravity are applied in the
		// posted runnable just before the show, so other toasts in between do not change this one.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				setView(mView);
				setGravity(centerGravity, 0, centerYOffset);
				show(message, Toast.LENGTH_SHORT);
			}
		});
	}

	private static void show(CharSequence text, int duration) {
		// Only one toast from this class is visible at a time, so the previous one is cancelled
		// first.
		cancel();
		if (null != customView) {
			// With a custom view the text argument is ignored, so the view must already carry its
			// text.
			sToast = new Toast(context);
			sToast.setView(customView);
			sToast.setDuration(duration);
		} else {
			sToast = Toast.makeText(context, text, duration);
		}
		sToast.setGravity(ToastHelper.gravity, ToastHelper.xOffset, ToastHelper.yOffset);
		sToast.show();
		resetParams();
	}

	private static void show(String format, int duration, Object... args) {
		String text = String.format(format, args);
		show(text, duration);
	}

	private static void show(@StringRes int resId, int duration, Object... args) {
		String format = context.getResources().getString(resId);
		String text = String.format(format, args);
		show(text, duration);
	}

	/**
	 * show the notice with LENGTH_LONG duration in main thread
	 */
	public static void showLongSafe(final CharSequence text) {
		// Posted to the main looper so it can be called from any thread. Even on the main thread,
		// the toast appears only after the current message finishes.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(text, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * show long Toast
	 */
	public static void showLong(CharSequence text) {
		show(text, Toast.LENGTH_LONG);
	}

	/**
	 * show long Toast from resource
	 */
	public static void showLong(@StringRes int resId) {
		show(resId, Toast.LENGTH_LONG);
	}

	/**
	 * show long Toast with formats
	 */
	public static void showLong(String format, Object... args) {
		show(format, Toast.LENGTH_LONG, args);
	}

	/**
	 * show long Toast with formats
	 */
	public static void showLong(@StringRes int resId, Object... args) {
		show(resId, Toast.LENGTH_LONG, args);
	}

	/**
	 * show long Toast with formats in main thread
	 */
	public static void showLongSafe(final String format, final Object... args) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(format, Toast.LENGTH_LONG, args);
			}
		});
	}

	/**
	 * show long Toast with formats in main thread
	 */
	public static void showLongSafe(final @StringRes int resId, final Object... args) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(resId, Toast.LENGTH_LONG, args);
			}
		});
	}

	/**
	 * show long Toast in main thread
	 */
	public static void showLongSafe(final @StringRes int resId) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(resId, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * show short Toast
	 */
	public static void showShort(CharSequence text) {
		// Short text toasts always use the centred custom layout rather than the default toast.
		showCenterMessage(text.toString());
	}

	/**
	 * show short Toast from resource
	 */
	public static void showShort(@StringRes int resId) {
		show(resId, Toast.LENGTH_SHORT);
	}

	/**
	 * show short Toast with formats
	 */
	public static void showShort(String format, Object... args) {
		show(format, Toast.LENGTH_SHORT, args);
	}

	/**
	 * show short Toast with formats
	 */
	public static void showShort(@StringRes int resId, Object... args) {
		show(resId, Toast.LENGTH_SHORT, args);
	}

	/**
	 * show short Toast in main thread
	 */
	public static void showShortSafe(final CharSequence text) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(text, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * show short Toast with formats in main thread
	 */
	public static void showShortSafe(final String format, final Object... args) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(format, Toast.LENGTH_SHORT, args);
			}
		});
	}

	/**
	 * show short Toast with formats in main thread
	 */
	public static void showShortSafe(final @StringRes int resId, final Object... args) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(resId, Toast.LENGTH_SHORT, args);
			}
		});
	}

	/**
	 * show short Toast in main thread
	 */
	public static void showShortSafe(final @StringRes int resId) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(resId, Toast.LENGTH_SHORT);
			}
		});
	}
	/**
	 * 监听Toast error错误
	 */
	public static void showToast(Context context, CharSequence text, int duration) {
		// This toast is not stored in sToast, so cancel() does not affect it.
		final Toast toast = Toast.makeText(context, text, duration);
		hook(toast);
		toast.show();
	}

	/**
	 * Safe handler for toast
	 */
	private static class SafelyHandlerWarpper extends Handler {
		private Handler impl;

		public SafelyHandlerWarpper(Handler impl) {
			this.impl = impl;
		}

		@Override
		public void dispatchMessage(Message msg) {
			// A message with a Runnable callback runs directly here; other messages go through
			// handleMessage to the original handler. Either way an exception is dropped.
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
			}
		}

		@Override
		public void handleMessage(Message msg) {
			impl.handleMessage(msg);
		}
	}
}
