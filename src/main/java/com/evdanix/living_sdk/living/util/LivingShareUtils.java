package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.living_sdk.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a replay through ShareSDK under the app's name.
 */
public class LivingShareUtils {

    /**
     * Shares text with its picture and page link: silently straight to platform when silent is set
     * and platform names one of ShareSDK's, else through the one-key share panel (on platform only when one is named).
     */
    public static void showOnekeyshare(Context context, String platform, boolean silent, String text,
                                       String imageUrl, String titleUrl) {
        String title = context.getString(R.string.common_app_name);
        ShareSDK.initSDK(context);
        Platform target = TextUtils.isEmpty(platform) ? null : ShareSDK.getPlatform(platform);
        if (silent && target != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(title);
            params.setText(text);
            params.setTitleUrl(titleUrl);
            params.setImageUrl(imageUrl);
            params.setUrl(titleUrl);
            target.share(params);
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        }
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(titleUrl);
        oks.show(context);
    }
}
