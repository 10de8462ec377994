/*
 * Callback reporting an upload's completion status or the error that ended it.
 */
package com.evdanix.video.utils;

/**
 * Describe:上传处理
 */
public interface UploadCallback {
    void onCompleted(boolean isCompleted);
    void onError(Throwable e);
}
