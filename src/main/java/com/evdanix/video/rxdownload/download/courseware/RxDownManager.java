/*
 * Runs a one-slot download queue over the tasks' table. Each public action changes task states
 * under the manager's lock and then calls startNext, which claims the first waiting task only when
 * no task holds the slot. The claimed task is fetched on one background thread with an HTTP Range
 * request that resumes from the file's current length, and its progress is saved to the table as
 * it goes. Stopping clears runningId and cancels the call, and the worker checks both before
 * writing and before finishing. Listener and finish callbacks run on the main thread, and success
 * and failure are also broadcast inside the app's package.
 */
package com.evdanix.video.rxdownload.download.courseware;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.rxdownload.RxRetrofitApp;
import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.tencent.mars.xlog.Log;

import event.DownloadFinishEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The video download manager: one task at a time is fetched over HTTP into its save path,
 * resuming from the bytes already on disk; the others wait in the tasks' table. States: 0
 * waiting, 1 downloading, 2 paused, 3 waiting, 4 failed, 5 finished. Progress is written to the
 * table (and to the task's listener) while it runs; a finished video is marked in the downloaded
 * videos' table and announced to the finish callback and by broadcast.
 */
public class RxDownManager {
    private static final String TAG = "RxDownManager";
    /**
     * Minimum milliseconds between progress reports while bytes flow, so the table and listener
     * are updated about twice a second at most; one last report is always made after the loop.
     */
    private static final long PROGRESS_INTERVAL = 500;

    public interface DownloadFinishCallback {
        void onFinish(DownloadInfoBean downloadInfoBean);
    }

    private static RxDownManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread, so a stopped task's job finishes unwinding before the next task's download
     * begins, and two tasks never fetch at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * download runs on the worker thread, so every listener and finish callback is posted through
     * this handler to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DbDownUtil db = DbDownUtil.getInstance();
    private DownloadFinishCallback finishCallback;

    /** The video id of the task being fetched, its call, and whether it was stopped from outside. */
    private volatile String runningId;
    /**
     * Set by download only once the call exists, so stopIfRunning can find it null for a moment;
     * the worker is then stopped by the flag and id checks alone.
     */
    private volatile Call runningCall;
    /**
     * Reset to false each time startNext claims a task, so the worker checks also compare
     * runningId to tell an old stopped task from the new one.
     */
    private volatile boolean stopped;

    public static RxDownManager getInstance() {
        if (instance == null) {
            synchronized (RxDownManager.class) {
                if (instance == null) {
                    instance = new RxDownManager();
                }
            }
        }
        return instance;
    }

    public void setVideoDownloadFinishCallback(DownloadFinishCallback callback) {
        this.finishCallback = callback;
    }

    /** A new task (already saved by the caller) joins the queue. */
    public synchronized void setDownLoadInfo(DownloadInfoBean info) {
        // info itself is not read; startNext finds the caller's saved row through its own table
        // query.
        startNext();
    }

    /** Tasks left downloading by an earlier run go back to the queue, or to paused without auto resume. */
    public synchronized void updateDowningInfowithbefore() {
        // Restores every unfinished task; the int overload restores only those whose video type
        // matches.
        restore(db.queryDowningAll());
    }

    public synchronized void updateDowningInfowithbefore(int type) {
        restore(db.queryDowningAll(type));
    }

    private void restore(List<DownloadInfoBean> list) {
        for (DownloadInfoBean bean : list) {
            // A row still in state 1 that this manager is not fetching was left by an earlier run,
            // while the task really running is skipped so its state stays. Auto resume true puts
            // it back to 0 (queued); false puts it to 2 (paused).
            if (bean.getStateInte() == 1 && !isRunning(bean)) {
                bean.setStateInte(bean.getAutoResume() ? 0 : 2);
                db.update(bean);
            }
        }
        startNext();
    }

    public synchronized void clickStartALL(List<DownloadInfoBean> list) {
        if (list == null) {
            return;
        }
        for (DownloadInfoBean bean : list) {
            // Tasks already downloading or finished are left alone; paused, failed and waiting
            // ones are set to 0 and then start one by one in id order.
            if (bean.getStateInte() != 1 && bean.getStateInte() != 5) {
                bean.setStateInte(0);
                db.update(bean);
            }
        }
        startNext();
    }

    public synchronized void clickPauseALL(List<DownloadInfoBean> list) {
        if (list == null) {
            return;
        }
        for (DownloadInfoBean bean : list) {
            // Every listed task except finished ones becomes paused and its listener is told.
            // startNext is not called here, so a waiting task outside the list is not started by
            // this call.
            if (bean.getStateInte() != 5) {
                stopIfRunning(bean);
                bean.setStateInte(2);
                db.update(bean);
                notifyPause(bean);
            }
        }
    }

    /** Removes the tasks and the parts of their files fetched so far. */
    public synchronized void onClickDelete(List<DownloadInfoBean> list) {
        for (DownloadInfoBean bean : list) {
            // The running task is stopped before its row and file go, so the worker stops at its
            // next check instead of writing on.
            stopIfRunning(bean);
            db.delete(bean);
            // Only unfinished tasks lose their file; a finished video's file stays. The state
            // tested is the one in the passed bean, not the table's.
            if (bean.getStateInte() != 5 && !TextUtils.isEmpty(bean.getFileSavePath())) {
                new File(bean.getFileSavePath()).delete();
            }
        }
        startNext();
    }

    public synchronized void onClickStart(DownloadInfoBean bean) {
        // A second start of the running task is ignored, so its state stays 1 and no second job is
        // queued.
        if (isRunning(bean)) {
            return;
        }
        // State 0 only queues the task; it starts now when the slot is free, otherwise after the
        // running task ends.
        bean.setStateInte(0);
        db.update(bean);
        startNext();
    }

    /** A task given a new address starts now when nothing is downloading, else it waits its turn. */
    public synchronized void isHaveDowding(DownloadInfoBean bean) {
        onClickStart(bean);
    }

    public synchronized void pause(DownloadInfoBean bean) {
        // Unlike clickPauseALL this calls startNext, so pausing the running task lets the next
        // waiting one begin.
        stopIfRunning(bean);
        bean.setStateInte(2);
        db.update(bean);
        notifyPause(bean);
        startNext();
    }

    public synchronized void onError(DownloadInfoBean bean) {
        // download also calls this after releasing the slot itself; stopIfRunning then does
        // nothing, while the failed state, broadcast and next start still happen.
        stopIfRunning(bean);
        bean.setStateInte(4);
        db.update(bean);
        broadcast(VideoConstans.DOWNLOADVIDEOFAILURE);
        startNext();
    }

    public synchronized void onTaskFinish(DownloadInfoBean bean) {
        // Order on finish: row to state 5 with progress 100, then the downloaded videos' table,
        // then callbacks, broadcast and event, then the next task.
        bean.setStateInte(5);
        bean.setProgress("100");
        db.update(bean);
        try {
            // The downloaded videos' table is keyed by an int id; a non-numeric video id skips
            // those three updates, yet the task still counts as finished.
            int duiaId = Integer.parseInt(bean.getVideoId());
            DownLoadVideoDao videoDao = DownLoadVideoDao.getInstance();
            videoDao.changeFileLengthById(duiaId, bean.getCountLength());
            // Size in MB with two decimals, in the US locale so the separator is a dot: 5242880
            // bytes / 1024 / 1024 gives "5.00".
            videoDao.updateVideoSize(duiaId, String.format(Locale.US, "%.2f", bean.getCountLength() / 1024.0 / 1024.0));
            videoDao.changeStateById(duiaId, "true");
        } catch (NumberFormatException e) {
            Log.e(TAG, "video id " + bean.getVideoId());
        }
        // Listener and callback are read now, on the calling thread, so the posted runnable uses
        // the values current at finish time.
        final HttpDownOnNextListener listener = listenerOf(bean);
        final DownloadFinishCallback callback = finishCallback;
        final DownloadInfoBean done = bean;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete();
                }
                if (callback != null) {
                    callback.onFinish(done);
                }
            }
        });
        broadcast(VideoConstans.DOWNLOADVIDEOSUCCESS);
        EventBus.getDefault().post(new DownloadFinishEvent());
        startNext();
    }

    /**
     * Tasks are matched by video id, not by row id or object, so any bean of the running video
     * counts as running.
     */
    private boolean isRunning(DownloadInfoBean bean) {
        return runningId != null && runningId.equals(bean.getVideoId());
    }

    private void stopIfRunning(DownloadInfoBean bean) {
        if (isRunning(bean)) {
            // The flag is set before cancel so the IOException from the cancelled call is taken as
            // a stop, not a failure.
            stopped = true;
            Call call = runningCall;
            if (call != null) {
                call.cancel();
            }
            runningId = null;
        }
    }

    /** Starts the first waiting task when nothing is downloading. */
    private void startNext() {
        // A task holds the slot from here until stopIfRunning or the end of download clears
        // runningId, so only one job is queued at a time.
        if (runningId != null) {
            return;
        }
        // The query is ordered by ascending id, so tasks start in the order they were saved;
        // states 0 and 3 both count as waiting.
        for (DownloadInfoBean bean : db.queryDowningAll()) {
            if (bean.getStateInte() == 0 || bean.getStateInte() == 3) {
                // State 1 and runningId are set under the lock before the job runs, so a second
                // call finds the slot taken.
                bean.setStateInte(1);
                db.update(bean);
                runningId = bean.getVideoId();
                stopped = false;
                final DownloadInfoBean task = bean;
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            download(task);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "download " + task.getVideoId() + " failed: " + e);
                            synchronized (RxDownManager.this) {
                                if (!stopped && isRunning(task)) {
                                    onError(task);
                                }
                            }
                        }
                    }
                });
                return;
            }
        }
    }

    private void download(final DownloadInfoBean bean) {
        final HttpDownOnNextListener listener = listenerOf(bean);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
        File file = new File(bean.getFileSavePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Resume point is the file's current length, 0 when the file is missing: 3000000 bytes on
        // disk sends "bytes=3000000-".
        long start = file.exists() ? file.length() : 0;
        Request request = new Request.Builder().url(bean.getDownloadUrl())
                .header("Range", "bytes=" + start + "-").build();
        Call call = client.newCall(request);
        runningCall = call;
        try (Response response = call.execute()) {
            // 416 is let through: the range starts at or past the end, which is taken to mean the
            // file is complete.
            if (!response.isSuccessful() && response.code() != 416) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            if (response.code() == 416) {
                // Everything was fetched already.
                bean.setCountLength(start);
            } else {
                // Any success other than 206 means the whole file was sent, so writing restarts at
                // 0 and write truncates the file. The total is start plus body length, e.g.
                // 3000000 + 7000000 = 10000000.
                if (response.code() != 206) {
                    start = 0;
                }
                bean.setCountLength(start + body.contentLength());
                write(bean, body.byteStream(), file, start, listener);
            }
        } catch (IOException e) {
            // A cancelled call or write's "stopped" exception lands here; a task stopped or
            // replaced returns quietly, because whoever stopped it has already set its state.
            synchronized (this) {
                if (stopped || !bean.getVideoId().equals(runningId)) {
                    return;
                }
                // The slot is released before onError, so onError's stopIfRunning does nothing and
                // its startNext can begin the next task.
                runningId = null;
                runningCall = null;
            }
            Log.e(TAG, "download " + bean.getVideoId() + " failed: " + e);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
            onError(bean);
            return;
        }
        // Success counts only while this task still holds the slot; read and file lengths are set
        // to the total before the finish steps.
        synchronized (this) {
            if (stopped || !bean.getVideoId().equals(runningId)) {
                return;
            }
            runningId = null;
            runningCall = null;
            bean.setReadLength(bean.getCountLength());
            bean.setFileLength(bean.getCountLength());
            onTaskFinish(bean);
        }
    }

    private void write(final DownloadInfoBean bean, InputStream in, File file, long start,
                       final HttpDownOnNextListener listener) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Cutting the file at start drops any bytes past the resume point (all of them when
            // start is 0), so the file holds exactly what was received.
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[16 * 1024];
            long read = start;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked before each write: stopped covers a pause or delete, and the runningId
                // compare covers a new task that has already reset stopped.
                if (stopped || !bean.getVideoId().equals(runningId)) {
                    throw new IOException("stopped");
                }
                out.write(buffer, 0, n);
                read += n;
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first chunk always reports.
                if (now - lastReport >= PROGRESS_INTERVAL) {
                    lastReport = now;
                    report(bean, read, listener);
                }
            }
            report(bean, read, listener);
        }
    }

    private void report(DownloadInfoBean bean, final long read, final HttpDownOnNextListener listener) {
        final long count = bean.getCountLength();
        bean.setReadLength(read);
        // A count of 0 would divide by zero, so progress is then left as it was. 2500000 read of
        // 10000000 gives 25.
        if (count > 0) {
            bean.setProgress(String.valueOf(read * 100 / count));
        }
        synchronized (this) {
            // The row is written only while the task holds the slot, so a late report cannot
            // overwrite the paused or deleted state another action set.
            if (bean.getVideoId().equals(runningId)) {
                db.update(bean);
            }
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.updateProgress(read, count);
                }
            });
        }
    }

    private void notifyPause(DownloadInfoBean bean) {
        final HttpDownOnNextListener listener = listenerOf(bean);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPuase();
                }
            });
        }
    }

    private static HttpDownOnNextListener listenerOf(DownloadInfoBean bean) {
        Object listener = bean.getListener();
        // The bean keeps its listener as a plain Object; anything else, or null, means no listener
        // calls.
        return listener instanceof HttpDownOnNextListener ? (HttpDownOnNextListener) listener : null;
    }

    private static void broadcast(String action) {
        Context context = RxRetrofitApp.getApplication();
        // The action is the package name followed by the given constant, and the intent is limited
        // to this package, so only this app's receivers get it.
        Intent intent = new Intent(context.getPackageName() + action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
