package com.torvofen.app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;

/**
 * Uris for Fresco's image views: of a resource of the app, or of an image address.
 */
public class ImageUtils {

    public static Uri resToUri(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    public static Uri resourceToUri(int resId) {
        return resToUri(resId);
    }

    public static Uri getResUri(int resId) {
        return resToUri(resId);
    }

    /** The Uri of an image address; an empty address gives an empty Uri. */
    public static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    public static Uri urlToUri(String url) {
        return toUri(url);
    }
}
