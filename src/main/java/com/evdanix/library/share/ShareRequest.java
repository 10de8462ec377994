/*
 * Has a single abstract method, so a lambda can supply the ShareInfo2.
 */
package com.evdanix.library.share;

/**
 * 一次分享请求：提供本次分享的参数
 */
public interface ShareRequest {

    ShareInfo2 getShareInfo();
}
