package com.evdanix.video.download.lecturenotes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Receives a file download: its start, progress, result, end or failure. saveFile writes the body
 * to destFileDir/destFileName. While it lives, the download progress that ProgressResponseBody
 * posts on the RxBus is handed to progress(), on the main thread, until the file is saved or the
 * download fails.
 */
public abstract class FileCallBack<T> {
    private final String destFileDir;
    private final String destFileName;
    private Disposable progressSubscription;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        subscribeLoadProgress();
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    public void saveFile(ResponseBody body) {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        byte[] buf = new byte[2048];
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            unsubscribe();
        }
    }

    private void subscribeLoadProgress() {
        progressSubscription = RxBus.getInstance().toObservable(FileLoadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> progress(event.getBytesLoaded(), event.getTotal()));
    }

    void unsubscribe() {
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
    }
}
