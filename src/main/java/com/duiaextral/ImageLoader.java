/*
 * Static helpers that show an address through the shared Universal-Image-Loader instance, with or
 * without a fallback drawable, or show a local drawable instead.
 */
package com.duiaextral;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows chat head and badge images through Universal-Image-Loader, or a local drawable.
 */
public class ImageLoader {

    public static void display(String url, ImageView view) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
    }

    public static void display(String url, ImageView view, int defaultRes) {
        // One drawable covers loading, an empty address and failure, and results are cached both
        // in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options);
    }

    public static void displayLocal(int resId, ImageView view) {
        // A pending load is cancelled first, so a network image that finishes later cannot replace
        // the local drawable.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(view);
        view.setTag(null);
        view.setImageResource(resId);
    }
}
