// Stand-in for ShareSDK's OnekeyShare: collects a share's content and, on show(), shares it to the
// platform set with setPlatform (after the customize callback has seen it), as a web page when it has a
// link, else as an image when it has one, else as text; the platform's listener is the
// callback set here; the platform reports the share as cancelled. Without a target platform the
// platform chooser would open; none can be shown here, so the callback hears a cancel with no platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import java.util.LinkedHashSet;
import java.util.Set;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String platform;
    private boolean ssoDisabled;
    private final Set<String> hiddenPlatforms = new LinkedHashSet<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Share straight to this platform instead of opening the chooser. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    /** A platform the chooser leaves out. */
    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        Platform target = platform == null || platform.isEmpty() || hiddenPlatforms.contains(platform)
                ? null : ShareSDK.getPlatform(context, platform);
        if (target == null) {
            final PlatformActionListener listener = callback;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(null, ACTION_SHARE);
                    }
                });
            }
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        params.setImagePath(imagePath);
        boolean hasImage = (imageUrl != null && !imageUrl.isEmpty()) || (imagePath != null && !imagePath.isEmpty());
        params.setShareType(url != null && !url.isEmpty() ? Platform.SHARE_WEBPAGE : hasImage ? Platform.SHARE_IMAGE : Platform.SHARE_TEXT);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        target.SSOSetting(ssoDisabled);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
