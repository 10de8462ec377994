/*
 * Fills ShareSDK's one-key share panel with the page's title, text, link and image, then shows it;
 * the one url serves as both the title's link and the shared link.
 */
package com.torvofen.app.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a page through ShareSDK's one-key share panel.
 */
public class ShareHelper {

    public static void share(Context context, String title, String text, String url, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.setImageUrl(imageUrl);
        oks.show(context);
    }
}
