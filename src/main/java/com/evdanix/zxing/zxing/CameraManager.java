/*
 * Single shared holder of the scanning camera. init creates the instance and openDriver opens the
 * camera on the preview surface. startPreview must follow before frames or focus can be requested.
 * Each requestPreviewFrame or requestAutoFocus arms a one-shot callback with a handler and message
 * id. stopPreview disarms both callbacks, and closeDriver releases the camera. The previewing flag
 * gates every request, so requests on a closed or stopped camera do nothing.
 */
package com.evdanix.zxing.zxing;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开/关闭驱动，开始/停止预览，按需取一帧预览数据和自动对焦
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean initialized;
    private boolean previewing;
    private Point previewSize;
    /** API 3 以下只能用 setOneShotPreviewCallback 以外的方式；这里总是单次取帧 */
    private final boolean useOneShotPreviewCallback = true;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;

    public static void init(Context context) {
        // Only the first init has effect; later calls keep the first context.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        previewCallback = new PreviewCallback(this);
        autoFocusCallback = new AutoFocusCallback();
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // An open camera is reused. The preview size is read only on the first open and is kept
        // after closeDriver.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            if (!initialized) {
                initialized = true;
                Camera.Size size = camera.getParameters().getPreviewSize();
                if (size != null) {
                    // If the parameters give no preview size, the display size in pixels is used
                    // instead.
                    previewSize = new Point(size.width, size.height);
                } else {
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    previewSize = new Point(metrics.widthPixels, metrics.heightPixels);
                }
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Releasing the camera ends its preview, so the flag is reset along with it.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // A one-shot callback stays registered for only one frame, so only a repeating
            // callback needs clearing here.
            if (!useOneShotPreviewCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            // With the handlers cleared, a frame or focus result arriving after the stop sends no
            // message.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据，交给 handler 的 message 消息
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotPreviewCallback) {
                // A one-shot callback delivers a single frame; the decode side must request again
                // to get the next one.
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isOneShotPreview() {
        return useOneShotPreviewCallback;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    /** 预览帧的宽高（像素） */
    public Point getPreviewSize() {
        return previewSize;
    }
}
