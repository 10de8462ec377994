package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the caller change what is sent to a platform just before a share goes out.
 */
public interface SelfShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
