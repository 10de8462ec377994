// Stand-in for ShareSDK's Platform: one share/sign-in target with its name and sort order. No
// third-party sign-in or share is reachable here, so authorize() and share() report to the listener
// set on the platform that the action was cancelled (posted to the main thread, as a result that
// comes back later). isClientValid() says whether the platform's own app is installed.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final int sortId;
    private final String clientPackage;
    private volatile PlatformActionListener listener;
    private volatile boolean ssoDisabled;
    private volatile ShareParams lastShareParams;

    protected Platform(String name, int sortId, String clientPackage) {
        this.name = name;
        this.sortId = sortId;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public int getSortId() {
        return sortId;
    }

    /** Whether the platform's app is installed (false before ShareSDK has a context). */
    public boolean isClientValid() {
        Context context = ShareSDK.context();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through the web page instead of the platform's app. */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void authorize() {
        reportCancelled(ACTION_AUTHORIZING);
    }

    public void share(ShareParams params) {
        lastShareParams = params;
        reportCancelled(ACTION_SHARE);
    }

    private void reportCancelled(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCancel(Platform.this, action);
            }
        });
    }

    /** What to share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
