/*
 * Runs on the decode thread's looper and decodes one frame per decode message with a reused
 * MultiFormatReader. It then sends decode_succeeded, with the result and a thumbnail, or
 * decode_failed to the activity's handler. A quit message stops this looper, which ends
 * DecodeThread.run.
 */
package com.evdanix.zxing.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.zxing.CaptureActivity;
import com.evdanix.zxing.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 用 ZXing 解一帧预览数据（YUV，宽高在 arg1/arg2），结果发回扫码页的 handler
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            // arg1 and arg2 hold the width and height that PreviewCallback took from the camera's
            // preview size.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // The crop is the whole frame, offset 0,0 at full size and not mirrored. A
            // ReaderException means no code was found. An IllegalArgumentException comes from data
            // that does not fit the given size.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException | IllegalArgumentException e) {
            // 这一帧没有可解的码
        } finally {
            // Clears the state decodeWithState kept, whether or not decoding succeeded.
            multiFormatReader.reset();
        }
        Handler handler = activity.getHandler();
        // Without an activity handler the outcome is dropped.
        if (handler == null) {
            return;
        }
        // Each outcome sends a message, since the activity handler relies on one to either request
        // the next frame or stop.
        if (rawResult != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }

    /** 灰度预览图 */
    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // renderThumbnail returns the reduced luminance image as ARGB ints, one row per width.
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(source.renderThumbnail(), 0, width, 0, 0, width, height);
        return bitmap;
    }
}
