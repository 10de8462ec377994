/*
 * Reflects one download onto its DownTaskEntity. Progress callbacks through update store the total
 * and downloaded byte counts. onComplete sets status 400, and onError clears the URL and sets
 * status 500. Every change is saved with DuiaDownData.updateTask. The stream's Disposable is kept
 * from onSubscribe and exposed through its getter so the download can be cancelled.
 */
package com.evdanix.audiodown;

import android.annotation.SuppressLint;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import progress.ProgressListener;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

public class ProgressAudioSubscriber<T> implements  Observer<T>, ProgressListener {

    SoftReference<Object> newmsoftreference;
    private DownTaskEntity taskEntity;
    private Disposable downloaddisposeable;

    public Disposable getDownloaddisposeable() {
        return downloaddisposeable;
    }

    public ProgressAudioSubscriber(DownTaskEntity taskEntity) {
        this.taskEntity= taskEntity;
    }

    @Override
    public void onComplete() {
        this.taskEntity.setStatus(400);
        DuiaDownData.updateTask(this.taskEntity);
    }

    @Override
    public void onError(Throwable e) {
        this.taskEntity.setDownloadUrl("");
        this.taskEntity.setStatus(500);
        DuiaDownData.updateTask(this.taskEntity);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        downloaddisposeable=d;
    }


    @SuppressLint("CheckResult")
    @Override
    public void update(long read, long count, boolean done) {

        // When the stored total exceeds this response's length, the download resumed; offset by the part already on disk
        if ( this.taskEntity.getTotalSize()>count){
            // Example: a stored total of 1000 and a response length of 600 mean 400 bytes were
            // already on disk, so a read of 150 is saved as 550.
            read=read+(this.taskEntity.getTotalSize()-count);
        }else{
            // On a fresh download the response length becomes the stored total, and read is saved
            // unchanged.
            this.taskEntity.setTotalSize(count);
        }
        this.taskEntity.setDownloadedSize(read);
        DuiaDownData.updateTask(this.taskEntity);
    }

}
