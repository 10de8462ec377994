package com.duiaextral;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows a local default picture, or an image from an address through Universal-Image-Loader with
 * the given options (the loader's defaults when null) and a listener told how loading went.
 */
public class ImageLoaderHelper {

    public static void showDefaultImage(int resId, ImageView view) {
        view.setImageResource(resId);
    }

    public static void displayImage(DisplayImageOptions options, String url, ImageView view, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }
}
