package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the live SDK's LivingBroadcastElement (not served): the live module asks the app to
 * share through a broadcast. Channel "duia.share.X" goes out as action "duia.living.outside.SHARE_X"
 * (X upper-cased) to the app's own receiver, with the title and the page's address in "TITLE" and
 * "URL_ADDRESS".
 */
public class LivingBroadcastElement {

    private static final String CHANNEL_PREFIX = "duia.share.";
    private static final String ACTION_PREFIX = "duia.living.outside.SHARE_";

    public static void sendShareBroadcast(Context context, String channel, String urlAction, String title,
                                          String skuName, String url, int urlType, String className) {
        if (channel == null || !channel.startsWith(CHANNEL_PREFIX)) {
            return;
        }
        Intent intent = new Intent(ACTION_PREFIX + channel.substring(CHANNEL_PREFIX.length()).toUpperCase());
        intent.setPackage(context.getPackageName());
        intent.putExtra("TITLE", title);
        intent.putExtra("URL_ADDRESS", url);
        intent.putExtra("URL_ACTION", urlAction);
        intent.putExtra("URL_TYPE", urlType);
        intent.putExtra("SKU_NAME", skuName);
        intent.putExtra("CLASS_NAME", className);
        context.sendBroadcast(intent);
    }
}
