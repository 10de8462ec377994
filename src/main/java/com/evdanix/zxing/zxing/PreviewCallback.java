/*
 * Sends one preview frame to the decode handler, with width and height in arg1 and arg2 and the
 * bytes as obj. CameraManager arms it before each request.
 */
package com.evdanix.zxing.zxing;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 把一帧预览数据（YUV）连同宽高交给解码 handler，一次只交一帧
 */
public final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraManager cameraManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = cameraManager.getPreviewSize();
        // The frame is dropped if there is no handler or no preview size.
        if (previewHandler != null && size != null) {
            Message message = previewHandler.obtainMessage(previewMessage, size.x, size.y, data);
            message.sendToTarget();
            // Clearing the handler makes each setHandler deliver at most one frame.
            previewHandler = null;
        }
    }
}
