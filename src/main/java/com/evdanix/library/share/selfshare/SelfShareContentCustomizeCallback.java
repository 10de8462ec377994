/*
 * Returns nothing, so any change must be made on paramsToShare itself.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享前按平台修改分享内容
 */
public interface SelfShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
