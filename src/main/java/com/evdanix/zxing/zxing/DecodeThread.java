/*
 * Builds decode hints and runs a DecodeHandler on this thread's own looper. The latch makes
 * getHandler block until run has created the handler, so a caller right after start() does not get
 * null. Only QR codes are decoded when no formats are given.
 */
package com.evdanix.zxing.zxing;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上跑 DecodeHandler。没有指定格式时解二维码。
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Count of 1, released in run once the handler exists.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // EnumSet.copyOf throws on an empty plain collection, so null and empty both fall back
            // to QR_CODE.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            // If interrupted while waiting, returns whatever handler is set at that moment.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // 继续
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
