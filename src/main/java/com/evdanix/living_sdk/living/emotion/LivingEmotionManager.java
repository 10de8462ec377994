/*
 * Loads the enabled emotion entries once, when the class is first used, and serves them as an
 * ordered list for display and as a lookup by key text for rendering. Entries come from
 * LivingEmotionAssist.parseXml, and each one names an image file under
 * LivingEmotionAssist.GIFTPATH. That file is decoded on demand and kept in a shared LRU bitmap
 * cache keyed by its full path. All state is static, so every caller shares the same list, map and
 * cache.
 */
package com.evdanix.living_sdk.living.emotion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.collection.LruCache;

import com.evdanix.living_sdk.living.util.LivingUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.DefaultHandler;

public class LivingEmotionManager {

	/**
	 * The cache overrides no sizeOf, so this capacity counts bitmaps, not bytes.
	 */
	private static final int CACHE_MAX_SIZE = 1024; // bitmap cache max size

	private static final List<EmotionEntry> defaultEntries = new ArrayList<EmotionEntry>();
	private static final Map<String, EmotionEntry> text2entry = new HashMap<String, EmotionEntry>();
	/** define mem cache */
	private static LruCache<String, Bitmap> drawableCache;

	// entries loading now !
	static {
		load(LivingUtil.context);
		drawableCache = new LruCache<String, Bitmap>(CACHE_MAX_SIZE) {
			@Override
			protected void entryRemoved(boolean evicted, String key,
										Bitmap oldValue, Bitmap newValue) {
				// Runs on eviction, removal and replacement; on eviction newValue is null, so the
				// evicted bitmap is recycled too.
				if (oldValue != newValue)
					// 不相同，说明比较旧的图片已经不使用，手动回收
					oldValue.recycle();
			}
		};
	}

	/** 返回表情列表的个数 */
	public static final int getDisplayCount() {
		return defaultEntries.size();
	}

	/** 返回表情列表 */
	public static final List<EmotionEntry> getDisplayList() {
		return defaultEntries;
	}

	/** 获取某个表情的图片对象 */
	public static final Drawable getDisplayDrawable(Context ctx, int index) {
		// Any index outside 0..size-1 yields null instead of throwing.
		String descText = index >= 0 && index < defaultEntries.size() ? defaultEntries
				.get(index).descText : null;
		return descText == null ? null : getDrawable(ctx, descText);
	}

	/** 获取表情列表对应表情的文本 描述 */
	public static final String getDisplayText(int index) {
		if (index < 0 || index >= defaultEntries.size())
			return null;
		return defaultEntries.get(index).text;
	}

	public static final Drawable getDrawable(Context ctx, String nametext) {
		EmotionEntry entry = text2entry.get(nametext);
		if (entry == null) {
			return null;
		}
		// Built exactly as loadResBitmap builds its key, so a bitmap it stored is found here.
		String key = LivingEmotionAssist.GIFTPATH + File.separator
				+ entry.assetPath;
		Bitmap bitmap = drawableCache.get(key);
		if (bitmap == null) {
			bitmap = loadResBitmap(ctx, entry.assetPath);
		}

		return new BitmapDrawable(ctx.getResources(), bitmap);
	}

	public static Bitmap loadResBitmap(Context ctx, String assetPath) {
		Bitmap bitmap = null;
		InputStream is = null;
		String key = LivingEmotionAssist.GIFTPATH + File.separator + assetPath;
		try {
			Resources res = ctx.getResources();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Treating the file as 240 dpi scales it to the screen: on a 480 dpi device a 40-pixel
			// image decodes at 80 pixels, on 160 dpi at roughly 27.
			opt.inDensity = 240;
			opt.inScreenDensity = res.getDisplayMetrics().densityDpi;
			opt.inTargetDensity = res.getDisplayMetrics().densityDpi;
			is = new FileInputStream(key);
			bitmap = BitmapFactory.decodeStream(is, new Rect(), opt);
			if (bitmap != null)
				drawableCache.put(key, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, returns null and caches nothing.
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	// 获取表情目录下的文件，调用方负责关闭返回的流
	public static InputStream loadRes(Context context, String assetPath) {
		InputStream is = null;
		try {
			// Strips one leading slash so the path joins cleanly onto GIFTPATH after the
			// separator.
			if (assetPath.startsWith("/"))
				assetPath = assetPath.substring(1, assetPath.length());

			File f = new File(LivingEmotionAssist.GIFTPATH + File.separator
					+ assetPath);
			if (f.exists()) {
				is = new FileInputStream(f);
				return is;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 加载表情到列表 */
	public static final void load(Context ctx) {
		EntryLoader loader = new EntryLoader();
		loader.load(ctx);
	}

	private static class EntryLoader extends DefaultHandler {

		void load(Context ctx) {
			// Clears both collections first so a reload replaces the entries instead of adding
			// duplicates.
			defaultEntries.clear();
			text2entry.clear();

			// 加载默认文本和对应的资源文件
			List<Gift> list = LivingEmotionAssist.parseXml(ctx);

			if (list != null && list.size() > 0) {
				for (Gift gift : list) {
					EmotionEntry entry = new EmotionEntry(gift.getImgKey(),
							gift.getFileUrl(), gift.getFileName());
					// Only gifts with type 1 and state 1 are kept; if two share an imgKey, both
					// stay in the list but the map keeps the later one.
					if (gift.getType() == 1 && gift.getState() == 1) {
						defaultEntries.add(entry);
						text2entry.put(entry.descText, entry);
					}
				}
			}
		}

	}

	public static class EmotionEntry {
		String descText;
		String assetPath;
		String text;

		EmotionEntry(String descText, String assetPath, String text) {
			this.descText = descText;
			this.assetPath = assetPath;
			this.text = text;
		}

		public String getDescText() {
			return descText;
		}

		public String getAssetPath() {
			return assetPath;
		}

		public String getText() {
			return text;
		}

	}

}
