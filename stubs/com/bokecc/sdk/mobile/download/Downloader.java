/*
 * start runs run on a new thread and records it in worker; pause and cancel clear worker, and the
 * read loop, finish and the error path each compare worker with their own thread, so a stopped
 * thread quits at its next buffer and skips the finish and failure reports. A later start resumes
 * by asking for the bytes after the file's current length, while a 200 answer rewrites the file
 * from byte zero.
 */
package com.bokecc.sdk.mobile.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the BokeCC SDK's file downloader (the SDK is not served): fetches one url over
 * HTTP into a file on a thread of its own, resuming from the bytes already in the file with a
 * Range request. Status codes are the SDK's: WAIT 100, DOWNLOAD 200, PAUSE 300, FINISH 400.
 */
public class Downloader {
    public static final int WAIT = 100;
    public static final int DOWNLOAD = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    private final String url;
    private final File file;
    private volatile int status = WAIT;
    private volatile DownloadListener listener;
    private volatile Thread worker;

    public Downloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    /** Starts, or resumes, the transfer; does nothing while it runs or once it has finished. */
    public synchronized void start() {
        if (status == DOWNLOAD || status == FINISH) {
            return;
        }
        setStatus(DOWNLOAD);
        Thread thread = new Thread(this::run, "cc-download");
        worker = thread;
        thread.start();
    }

    public synchronized void pause() {
        if (status == FINISH) {
            return;
        }
        worker = null;
        setStatus(PAUSE);
    }

    /** Stops the transfer and deletes what was written. */
    public synchronized void cancel() {
        worker = null;
        if (status != FINISH) {
            setStatus(PAUSE);
        }
        file.delete();
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        DownloadListener l = listener;
        if (l != null) {
            l.handleStatus(url, newStatus);
        }
    }

    private void run() {
        Thread self = Thread.currentThread();
        HttpURLConnection conn = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long have = file.exists() ? file.length() : 0L;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && have > 0) {
                // The file already holds every byte.
                finish(self, have, have);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0L;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1L : have + length;
            try (InputStream in = conn.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(have);
                out.seek(have);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (worker != self) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    have += len;
                    DownloadListener l = listener;
                    if (l != null) {
                        l.handleProcess(have, total, url);
                    }
                }
            }
            finish(self, have, total < 0 ? have : total);
        } catch (Exception e) {
            synchronized (this) {
                if (worker != self) {
                    return;
                }
                worker = null;
                status = PAUSE;
            }
            DownloadListener l = listener;
            if (l != null) {
                l.handleException(e, PAUSE);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(Thread self, long have, long total) {
        synchronized (this) {
            if (worker != self) {
                return;
            }
            worker = null;
        }
        DownloadListener l = listener;
        if (l != null) {
            l.handleProcess(have, total, url);
        }
        setStatus(FINISH);
    }
}
