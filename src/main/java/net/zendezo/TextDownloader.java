/*
 * Runs resumable HTTP downloads for DownTaskEntity objects and tracks each one by its local file
 * path. start registers a DownloadProgressObserver in tasks and sends a ranged request that begins
 * at the entity's position. The response body is written into the file on an io thread through
 * writeResponseBodyToFile, and the entity is then delivered to the observer on the main thread.
 * cancel, pause, stop and onTaskFinished dispose the observer's subscription and drop its map
 * entry. A finish with status 200 also removes the task from DuiaDownData's list and database
 * after a 100 ms delay, then calls mustLoop.
 */
package net.zendezo;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.exception.DownloadRetry;
import com.evdanix.textdown.exception.HttpTimeException;
import com.evdanix.tool_core.base.DelayListener;
import com.evdanix.tool_core.helper.DelayHelper;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Function;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.download.observer.DownloadProgressObserver;

import download.DownloadApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import interceptor.DownloadInterceptor;

import urls.UrlHelper;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TextDownloader {
    private static volatile TextDownloader instance = null;
    /**
     * Maps a destination file path to the observer of the download writing it; start overwrites
     * any entry already held for the same path.
     */
    private HashMap<String, DownloadProgressObserver> tasks;

    private TextDownloader() {
        this.tasks = new HashMap<>();
    }

    public static TextDownloader getInstance() {
        if (instance == null) {
            synchronized (TextDownloader.class) {
                if (instance == null) {
                    instance = new TextDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores entities whose status is 400, the value pause stores. For any other status it
     * detaches and disposes the path's observer and removes the map entry, and only status 200
     * goes on to the delayed removal from the download store.
     */
    public void onTaskFinished(final DownTaskEntity entity) {
        if (entity.getStatus() != 400) {
            if (this.tasks.containsKey(entity.getPath())) {
                DownloadProgressObserver observer = this.tasks.get(entity.getPath());

                // The observer's task is cleared before its subscription is disposed, and both
                // steps are skipped when the observer or its disposable is null; the map entry is
                // removed either way.
                if (!(observer == null || observer.getDisposable() == null)) {
                    observer.setTask(null);
                    observer.getDisposable().dispose();
                }
                this.tasks.remove(entity.getPath());
            }
            if (entity.getStatus() == 200) {
                DelayHelper.delay(TimeUnit.MILLISECONDS, 100, null, new DelayListener() {


                    @Override
                    public void onDelay(Long time) {
                        //从任务列表中移除
                       DuiaDownData.getDownTasks().remove(entity.getTaskId());
                       // The task leaves the in-memory list and then the database, both by task
                       // id, before mustLoop is called.
                       DuiaDownData.remove2db(entity.getTaskId());
                        DuiaDownManager.getInstance().mustLoop();
                    }


                });
            }
        }
    }

    /**
     * Does nothing for a null task or a path with no entry; unlike pause, it leaves the task's
     * status and stored record unchanged.
     */
    public void cancel(DownTaskEntity task) {
        if (!(task == null || !this.tasks.containsKey(task.getPath())) ) {
            DownloadProgressObserver observer = this.tasks.get(task.getPath());
            if (!(observer == null || observer.getDisposable() == null)) {
                observer.getDisposable().dispose();
            }
            this.tasks.remove(task.getPath());
        }
    }

    /**
     * Status 400 is set and persisted even when no download is running for the path. Since
     * onTaskFinished skips status 400, a later finish call for this entity does no cleanup.
     */
    public void pause(DownTaskEntity task) {
        if (task != null) {
            task.setStatus(400);
            DuiaDownData.updateTask(task);
            if (this.tasks.containsKey(task.getPath())) {
                DownloadProgressObserver observer = this.tasks.get(task.getPath());
                if (!(observer == null || observer.getDisposable() == null)) {
                    observer.getDisposable().dispose();
                }
                this.tasks.remove(task.getPath());
            }
        }
    }

    /**
     * Same disposal as cancel, but task must be non-null because getPath is called without a null
     * check.
     */
    public void stop(DownTaskEntity task) {
        if (this.tasks.containsKey(task.getPath())) {
            DownloadProgressObserver observer = this.tasks.get(task.getPath());
            if (!(observer == null || observer.getDisposable() == null)) {
                observer.getDisposable().dispose();
            }
            this.tasks.remove(task.getPath());
        }
    }

    /**
     * Writes the body into file starting at byte offset startsPoint, creating parent folders and
     * the file when needed. When the body length is known, the target region is memory-mapped;
     * otherwise bytes are streamed through RandomAccessFile. An IOException from any step, closing
     * included, is rethrown as HttpTimeException, which must be unchecked since the method
     * declares no exceptions.
     */
    public static void writeResponseBodyToFile(ResponseBody body, File file, long startsPoint, long total) {
        InputStream is = null;
        FileChannel channelOut = null;
        RandomAccessFile randomAccessFile = null;
        try {
            if(!file.getParentFile().exists()){
                Log.e("TextDown", "writeCaches文件夹不存在000000");
                file.getParentFile().mkdirs();
                Log.e("TextDown", "writeCaches文件夹不存在111111");
            }
            Log.e("TextDown", "writeCaches2222222");
            if (!file.exists()) {
                Log.e("TextDown", "writeCaches文件不存在333333");
                file.getParentFile().mkdirs();
                Log.e("TextDown", "writeCaches文件不存在444444");
                file.createNewFile();
            }
            Log.e("TextDown", "writeCaches文件444444");
            // A total of 0 makes the end the body length; otherwise the end is offset plus body
            // length. For example, startsPoint 2000 with a 3000-byte body and nonzero total gives
            // allLength 5000, and the region mapped below starts at 2000 and is 3000 bytes long.
            long allLength = 0 == total ? body.contentLength() : body.contentLength() + startsPoint;
            is = body.byteStream();
            // Mode rwd writes each content update synchronously to the storage device.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            channelOut = randomAccessFile.getChannel();
            if (body.contentLength() < 0) {
                // Unknown body length: no region can be sized, so the body is written from startsPoint.
                randomAccessFile.seek(startsPoint);
                byte[] streamBuffer = new byte[4096];
                int read;
                while ((read = is.read(streamBuffer)) != -1) {
                    randomAccessFile.write(streamBuffer, 0, read);
                }
                // Returning here still runs the finally block, so the stream, channel and file are
                // all closed.
                return;
            }
            // Mapping READ_WRITE past the current file size grows the file to cover the region, so
            // a new empty file becomes allLength bytes long.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, startsPoint, allLength - startsPoint);
            byte[] buffer = new byte[4096];
            while (true) {
                // Each put advances the buffer position. A body longer than the mapped size throws
                // BufferOverflowException, which is not an IOException and so passes through the
                // catch below.
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("TextDown", "下载课件文件写入失败----" + e.getMessage());
            throw new HttpTimeException(e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                Log.e("TextDown", "下载课件文件写入失败--" + e.getMessage());
                throw new HttpTimeException(e.getMessage());
            }
        }
    }

    public void start(DownTaskEntity entity) {
        if (entity == null) {
            return;
        }
        // The observer is registered before the request is built, so cancel, pause and stop can
        // find and dispose it as soon as start returns.
        DownloadProgressObserver observer = new DownloadProgressObserver(entity);
        this.tasks.put(entity.getPath(), observer);
        // The same observer object is given to the interceptor and later subscribed to the
        // request, so both act on one object per task.
        DownloadInterceptor interceptor = new DownloadInterceptor(observer);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each start builds its own client, and only the connect timeout of 5 seconds is set on
        // it.
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        // The request chain that follows asks for the byte range from the entity's position to the
        // end, for example bytes=2048- for position 2048. It is sent against a base URL that
        // UrlHelper derives from the download URL.
        builder.addInterceptor(interceptor);
        (new Retrofit.Builder().client(builder.build()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(UrlHelper.getBaseUrl(entity.getDownloadUrl())).build().create(DownloadApi.class)).download("bytes=" + entity.getPosition() + "-", entity.getDownloadUrl()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).retryWhen(new DownloadRetry()).map(new Function<ResponseBody, Object>() {
            // Runs on an io thread, since subscribeOn chose Schedulers.io and no observeOn comes
            // before this stage. It sits after retryWhen, so a failure while writing the file is
            // not retried and reaches the observer as an error on the main thread.
            @Override
            public Object apply(@NonNull ResponseBody responseBody) throws Exception {
                writeResponseBodyToFile(responseBody, new File(entity.getPath()), entity.getPosition(), entity.getLength());
                return entity;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
