/*
 * Abstract scanning screen that shows a camera preview, decodes barcodes through
 * CaptureActivityHandler, and hands decoded text to a subclass through handleResultText. The
 * camera opens in onResume if the preview surface already exists, otherwise in surfaceCreated once
 * it appears. initCamera then builds the handler, and handleDecode receives each decoded Result.
 * After each decode the screen beeps and vibrates, checks connectivity and schedules a preview
 * restart after five seconds. onPause stops the handler and closes the camera driver, and
 * onDestroy shuts down the inactivity timer and releases the beep player.
 */
package com.evdanix.zxing;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.zxing.zxing.CameraManager;
import com.evdanix.zxing.zxing.CaptureActivityHandler;
import com.evdanix.zxing.zxing.InactivityTimer;
import com.evdanix.zxing.zxing.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.Vector;

import toast.CustomToast;

/**
 * 二维码扫描
 *
 */

public abstract class CaptureActivity extends FragmentActivity implements
        SurfaceHolder.Callback {
    /**
     * This is set only when isImmersionBarEnabled returns true; otherwise it stays null.
     */
    public ImmersionBar mImmersionBar;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Records whether the preview surface exists. onResume uses it to open the camera at once or
     * to wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Passed to CaptureActivityHandler when it is built. onResume resets this and characterSet to
     * null, and nothing in this class assigns them otherwise.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    /**
     * Volume on the MediaPlayer 0.0 to 1.0 scale, applied to both the left and right channels.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;

    private LinearLayout backLayout;
    private SurfaceHolder surfaceHolder;
    private SurfaceView previewView;
    /**
     * Cached from CameraManager after openDriver succeeds. surfaceDestroyed uses it to stop the
     * preview.
     */
    private Camera camera;

    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.view_back_ll);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView view = findViewById(R.id.tv_scanstate);

    }

    /**
     * 判断网络连接是否可用
     */
    public static final boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and reports itself available. A missing
        // active network gives null and false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        setContentView(R.layout.fragment_capture);

        // CameraManager is initialised here, before onResume, onPause and initCamera call
        // CameraManager.get().
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        initView();


    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(false)
                .statusBarDarkFont(true, 0.2f)
                .transparentStatusBar()
                .navigationBarEnable(false)
                .fullScreen(false)
                .init();
    }

    /**
     * Subclasses can override this to return false. That skips initImmersionBar and leaves
     * mImmersionBar null.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Releasing the MediaPlayer frees its native resources. Nulling it lets initBeepSound
        // build a fresh one if needed.
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // The handler is stopped and dropped before the camera closes. initCamera creates a
            // handler only when none exists, so the next resume starts a new one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the surface survived the pause, the camera opens immediately. Otherwise this activity
        // registers as the surface callback, and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn off the beep, so initBeepSound creates no player.
        // Vibration stays enabled either way.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Receives non-empty text, and only when a network is available, together with the barcode
     * bitmap given to handleDecode.
     */
    public abstract void handleResultText(String result, Bitmap barcode);

    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = rawResult.getText();
        // Null or empty text is replaced by a fixed error message before it reaches the subclass.
        if (result == null || "".equals(result)) {
            result = "二维码扫描出错！";
        }
        if (result.equals("")) {
            CustomToast.makeText(CaptureActivity.this, R.string.not_scan, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (isNetworkAvailable(CaptureActivity.this)) {
                handleResultText(result, barcode);
            } else {
                CustomToast.makeToast(CaptureActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
            }
        }
        // 5秒后重新开始预览
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 5000);
        }
    }

    /**
     * Both an IOException and a RuntimeException, which Camera.open throws when the camera is busy
     * or not permitted, show a toast. They return without a handler, so no decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            camera = CameraManager.get().getCamera();
        } catch (IOException ioe) {
            CustomToast.makeToast(CaptureActivity.this, "无法打开相机！", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            CustomToast.makeToast(CaptureActivity.this, "无法打开相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This guard keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated. With no camera open,
        // there is nothing to stop.
        hasSurface = false;
        if (camera == null || camera == null) {
            return;
        }
        if (CameraManager.get().isPreviewing()) {
            if (!CameraManager.get().isOneShotPreview()) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            // Detaching the handler from the preview and autofocus callbacks stops them posting to
            // a handler that is about to go away. Preview is then marked off.
            CameraManager.get().getPreviewCallback().setHandler(null, 0);
            CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
            CameraManager.get().setPreviewing(false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Returns null until the camera opens and again after onPause, so callers must check it.
     */
    public Handler getHandler() {
        return handler;
    }

    private void initBeepSound() {
        // The player is built once, only while beeping is allowed. The raw resource is read
        // through its descriptor, offset and length, and the descriptor is closed once the data
        // source is set.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.baidu_beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                // Dropping the player on IOException makes playBeepAndVibrate skip the sound
                // instead of starting an unprepared player.
                beepPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each playback so the next start() plays the beep from its beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms on each decode.
            vibrator.vibrate(200L);
        }
    }

    /**
     * 延迟重新开始预览
     */
    public void restartPreviewDelayed(long delayMillis) {
        // Posts the same restart_preview message as handleDecode, but with a caller-chosen delay.
        // It does nothing when no handler exists.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMillis);
        }
    }
}
