package com.evdanix.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceView;

import com.evdanix.zxing.zxing.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The scan screen decodes a QR code in a camera frame and hands its text to the screen's host. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** The scan screen as an app that uses this module subclasses it: it keeps what was scanned. */
    public static class ScanActivity extends CaptureActivity {
        String scanned;

        @Override
        public void handleResultText(String result, Bitmap barcode) {
            scanned = result;
        }
    }

    @Test
    public void aQrCodeInTheFrameIsRead() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the beep
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        scan.surfaceCreated(preview.getHolder()); // the preview surface is there: the camera opens

        // One NV21 frame of the preview's size: the QR code in its luminance plane, grey chroma.
        Point size = CameraManager.get().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("http://study.example/course/31", BarcodeFormat.QR_CODE,
                Math.min(size.x, size.y), Math.min(size.x, size.y));
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                frame[y * size.x + x] = x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);

        long deadline = System.currentTimeMillis() + 10_000;
        while (scan.scanned == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://study.example/course/31", scan.scanned);
    }
}
