package com.evdanix.library.share;

/**
 * A share asked for as one object: the information to share.
 */
public interface ShareRequest {
    ShareInfo2 getShareInfo();
}
