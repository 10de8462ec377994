/*
 * Keeps one download task's recorded sizes current by acting as both an RxJava observer and a
 * progress listener. onSubscribe stores the Disposable, and update reads it whenever a task is
 * set, so update needs onSubscribe to have run first. Each progress update writes the downloaded
 * and total sizes into the task and passes the task to DuiaDownData.updateTask. Stream completion
 * pauses the task through TextDownloader, an error cancels it, and emitted values are ignored.
 */
package app.download.observer;

import android.annotation.SuppressLint;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import net.zendezo.TextDownloader;

import progress.ProgressListener;

public class DownloadProgressObserver<T> implements Observer<T>, ProgressListener {
    private Disposable disposable;
    private DownTaskEntity task;

    public DownloadProgressObserver(DownTaskEntity downTaskEntity) {
        this.task = downTaskEntity;
    }

    public Disposable getDisposable() {
        return this.disposable;
    }

    public void setTask(DownTaskEntity downTaskEntity) {
        this.task = downTaskEntity;
    }

    @Override
    public void onComplete() {
        TextDownloader.getInstance().pause(this.task);
    }

    @Override
    public void onError(Throwable e) {
        TextDownloader.getInstance().cancel(this.task);
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        this.disposable = d;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void update(long downloaded, long total, boolean done) {
        // Once the stream is disposed, progress is no longer written to the task.
        if (this.task != null && !this.disposable.isDisposed()) {
            // A smaller reported total means only the remaining part is transferred; offset by the known part
            if (this.task.getTotalSize() > total) {
                // For example, a stored total of 1000 and a reported total of 400 with 100
                // downloaded records 100 + 600 = 700.
                downloaded += this.task.getTotalSize() - total;
            } else {
                // When the reported total is equal or larger, it becomes the task's total.
                this.task.setTotalSize(total);
            }
            this.task.setDownloadSize(downloaded);
            DuiaDownData.updateTask(this.task);
        }
    }
}
