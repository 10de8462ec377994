/*
 * Runs on the scanning screen's thread and drives the scan loop together with the decode thread.
 * Starting it launches the decode thread and the preview, then requests a frame for decoding plus
 * a focus cycle. decode_failed asks for the next frame. decode_succeeded stops the loop and hands
 * the result and thumbnail to the activity. state is PREVIEW while scanning, SUCCESS after a
 * result and DONE after quitting.
 */
package com.evdanix.zxing.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evdanix.zxing.CaptureActivity;
import com.evdanix.zxing.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码页的消息中心：开预览、把预览帧交给解码线程、收解码结果；
 * 解码失败就取下一帧，成功交给 CaptureActivity.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, ViewfinderView viewfinderView) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its check.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // 只在预览中继续对焦
            if (state == State.PREVIEW) {
                // After a success or quit, the focus chain ends here.
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable(DecodeThread.BARCODE_BITMAP));
        } else if (message.what == R.id.decode_failed) {
            // 这一帧没有码，取下一帧
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // The order is: stop the preview, quit the decode looper and wait for the thread. Then
        // drop any result messages it already queued, so none reaches the activity afterwards.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // 继续退出
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Runs only from SUCCESS, so a restart while already scanning does not request a second
        // frame or focus.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
