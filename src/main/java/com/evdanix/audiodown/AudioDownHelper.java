/*
 * Bridges a download manager to TextDownloader: the single shared instance starts tasks that
 * already hold a URL and, for tasks without one, first asks the server for the section's video
 * URLs. On a usable reply the chosen URL is stored, the status set to 100, the task saved and
 * DuiaDownManager's mustLoop called; every failure path of that request instead sets status 500
 * and saves the task. changeStatus, pause and clickAction move a task between statuses, and each
 * change goes through DuiaDownData.updateTask.
 */
package com.evdanix.audiodown;

import android.content.Context;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duiadown.model.IDuiaDownProxy;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.net.RxSchedulers;
import com.torvofen.app.net.RetrofitUtil;

import net.zendezo.TextDownloader;

import java.util.List;
import java.util.concurrent.TimeUnit;

import utils.AppMarketUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AudioDownHelper implements IDuiaDownProxy {
    /**
     * Created lazily by getInstance under a class lock, with a second null check so only one
     * instance is built even when two threads pass the first check together.
     */
    private static AudioDownHelper mInstance;
    /**
     * Built on the first addDown for a task with no URL and reused for every later lookup.
     */
    private Retrofit mRetrofit;

    private AudioDownHelper() {
    }

    public static AudioDownHelper getInstance() {
        if (mInstance == null) {
            synchronized (AudioDownHelper.class) {
                if (mInstance == null) {
                    mInstance = new AudioDownHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init() {

    }

    @Override
    public void addDown(DownTaskEntity task) {
        // A task that already carries a URL skips the lookup and goes straight to the downloader.
        if (AppMarketUtils.isNotEmpty(task.getDownloadUrl())) {
            TextDownloader.getInstance().start(task);
        } else {
            if (mRetrofit == null) {
                OkHttpClient smOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .build();
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(RetrofitUtil.INSTANCE.getUrl())
                        .client(smOkHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            // The section id is narrowed from long to int for the query, and the type parameter is
            // always 1.
            mRetrofit.create(VideoDownApi.class).getVideoUrl((int)task.getSectionId(), 1)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<List<VideoUrlEntity>>(){

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            task.setStatus(500);
                            DuiaDownData.updateTask(task);
                        }

                        @Override
                        protected void onException(BaseModle modle) {
                            super.onException(modle);
                            task.setStatus(500);
                            DuiaDownData.updateTask(task);
                        }

                        @Override
                        protected void onSuccess(List<VideoUrlEntity> videoUrlEntities) {
                            if (AppMarketUtils.isNotEmpty(videoUrlEntities)) {
                                VideoUrlEntity entity = null;
                                // With more than two entries the second one is taken, otherwise
                                // the first: three entries give index 1, while one or two give
                                // index 0.
                                if (videoUrlEntities.size() > 2) {
                                    entity =videoUrlEntities.get(1);
                                } else {
                                    entity = videoUrlEntities.get(0);
                                }
                                if (entity != null) {
                                    if (AppMarketUtils.isNotEmpty(entity.getVideoUrl())) {
                                        task.setDownloadUrl(entity.getVideoUrl());
                                        task.setStatus(100);
                                        DuiaDownData.updateTask(task);
                                        // mustLoop is called only here, after the fetched URL and
                                        // status 100 have been saved.
                                        DuiaDownManager.getInstance().mustLoop();
                                    } else {
                                        task.setStatus(500);
                                        DuiaDownData.updateTask(task);
                                    }
                                } else {
                                    task.setStatus(500);
                                    DuiaDownData.updateTask(task);
                                }
                            } else {
                                task.setStatus(500);
                                DuiaDownData.updateTask(task);
                            }
                        }
                    });
        }
    }

    @Override
    public void changeStatus(DownTaskEntity entity, int status) {
        // Status 300 goes through pause so the running download is also stopped, not just
        // relabelled.
        if (status == 300) {
            pause(entity);
        } else {
            if (entity != null) {
                entity.setStatus(status);
                // Status 500 also clears the stored URL, so the failed link is not kept on the
                // task.
                if (status == 500) {
                    entity.setDownloadUrl(null);
                }
                DuiaDownData.updateTask(entity);
            }
        }
    }

    /**
     * The paused status is saved before the downloader is told to stop.
     */
    public void pause(DownTaskEntity entity) {
        if (entity != null) {
            entity.setStatus(300);
            DuiaDownData.updateTask(entity);
            TextDownloader.getInstance().stop(entity);
        }
    }

    /**
     * A tap pauses a task in status 100 or 200, resets a task in status 500 to 100 with an empty
     * URL after cancelling it, and ignores every other status.
     */
    @Override
    public void clickAction(Context context, DownTaskEntity entity) {
        if (entity != null) {
            switch (entity.getStatus()) {
                case 100:
                case 200:
                    pause(entity);
                    break;
                case 500:
                    TextDownloader.getInstance().cancel(entity);
                    entity.setDownloadUrl("");
                    entity.setStatus(100);
                    DuiaDownData.updateTask(entity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void delete(DownTaskEntity entity) {
        TextDownloader.getInstance().onTaskFinished(entity);
    }
}
