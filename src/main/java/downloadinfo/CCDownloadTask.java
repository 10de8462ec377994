/*
 * The Downloader's callbacks only record progress and a failure flag. sync(), under this object's
 * lock, turns those into status changes and writes them to the stored task, so status moves only
 * on a download-loop tick. The unzip thread sets status without the lock, and the next sync()
 * carries that value into the stored task, where DownloadCache.refresh() looks for ZIP_FINISH.
 */
package downloadinfo;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.duiadown.DuiaDownData;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import download2.DownloadConfig;

/**
 * One CC replay package in the download cache: the CC Downloader that fetches the .zip and the
 * unzip that follows. Its status uses the DownloadConfig codes; the download loop calls sync()
 * on every tick, which moves the status on (200 to 400 when the file is complete, 400 to the
 * unzip states 10, 11 and then 12 or 13) and writes status and progress back to the task.
 */
public class CCDownloadTask implements DownloadListener {
    private final DownloadInfo info;
    private Downloader downloader;
    /**
     * Volatile because the unzip thread writes it while sync() and getStatus() read it from other
     * threads.
     */
    private volatile int status;
    /**
     * Seeded from the stored start and end so a resumed task reports its saved progress before the
     * first callback.
     */
    private volatile long downSize;
    private volatile long totalSize;
    /**
     * Set by handleException and cleared by sync() once it has turned the failure into WRONG.
     */
    private volatile boolean failed;

    /**
     * Creates the Downloader but does not start it; only start(), or sync() while status is
     * DOWNLOAD, begins the transfer.
     */
    public CCDownloadTask(DownloadInfo info, int status) {
        this.info = info;
        this.status = status;
        this.downSize = info.getStart();
        this.totalSize = info.getEnd();
        this.downloader = newDownloader();
    }

    private Downloader newDownloader() {
        Downloader d = new Downloader(info.getUrl(), new File(info.getFilePath()));
        d.setDownloadListener(this);
        return d;
    }

    public DownloadInfo getDownloadInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownSize() {
        return downSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Starts (or resumes) the transfer. A package that was already fetched, e.g. one whose unzip
     * failed, is fetched again from the start.
     */
    public synchronized void start() {
        // A finished Downloader is replaced rather than restarted, and its file is deleted, so the
        // fetch begins again at byte 0.
        if (downloader.getStatus() == Downloader.FINISH) {
            new File(info.getFilePath()).delete();
            downSize = 0;
            downloader = newDownloader();
        }
        // Cleared so a failure from the previous run does not turn the new run into WRONG on the
        // next sync().
        failed = false;
        status = DownloadConfig.DOWNLOAD;
        downloader.start();
    }

    /**
     * Only pauses; status is left as it is, and while it is DOWNLOAD the next sync() starts the
     * Downloader again.
     */
    public synchronized void stop() {
        downloader.pause();
    }

    /** Stops the transfer and deletes the package and what was unzipped from it. */
    public synchronized void cancel() {
        downloader.cancel();
        deleteDir(new File(unzipDir(info.getFilePath())));
    }

    public synchronized void sync() {
        if (status == DownloadConfig.DOWNLOAD) {
            if (downloader.getStatus() == Downloader.FINISH) {
                status = DownloadConfig.FINISH;
            } else if (failed) {
                failed = false;
                status = DownloadConfig.WRONG;
            } else if (downloader.getStatus() != Downloader.DOWNLOAD) {
                downloader.start();
            }
        } else if (status == DownloadConfig.FINISH) {
            // Set before the thread starts so the next tick finds ZIP_WAIT and does not launch a
            // second unzip.
            status = DownloadConfig.ZIP_WAIT;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    unzip();
                }
            }, "cc-unzip").start();
        }
        // Written on every call, also when nothing changed, which is how the unzip thread's result
        // reaches the stored task.
        info.setStatus(status);
        info.setStart(downSize);
        info.setEnd(totalSize);
        DuiaDownData.updateTask(info);
    }

    private void unzip() {
        status = DownloadConfig.ZIP_ING;
        File zip = new File(info.getFilePath());
        File dir = new File(unzipDir(info.getFilePath()));
        try {
            unzip(zip, dir);
            status = DownloadConfig.ZIP_FINISH;
        } catch (IOException e) {
            Log.e("DUIA_", "unzip failed " + zip + ": " + e.getMessage());
            // The partial folder is removed but the .zip stays, and start() fetches it again when
            // the Downloader reports FINISH.
            deleteDir(dir);
            status = DownloadConfig.ZIP_ERROR;
        }
    }

    /** ".../cc/data5ab7.zip" unzips into ".../cc/data5ab7". */
    public static String unzipDir(String zipPath) {
        // Strips the extension only when the last dot comes after the last separator: "/a.b/file"
        // has its dot at 2 and its separator at 4, so it becomes "/a.b/file_files".
        int dot = zipPath.lastIndexOf('.');
        return dot > zipPath.lastIndexOf(File.separatorChar) ? zipPath.substring(0, dot) : zipPath + "_files";
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        // The trailing separator keeps a sibling such as ".../cc/data5ab7x" from passing the
        // prefix test for ".../cc/data5ab7".
        String root = dir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // An entry whose canonical path leaves the folder, for example through "..",
                // aborts the whole unzip.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                entries++;
            }
        }
        // An archive that yields no entries counts as a failure.
        if (entries == 0) {
            throw new IOException("not a zip package: " + zip);
        }
    }

    private static void deleteDir(File file) {
        // listFiles returns null for a plain file or a missing path, so the same call deletes
        // single files and whole trees, children first.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    @Override
    public void handleProcess(long start, long end, String url) {
        downSize = start;
        // An end of 0 or less keeps the last known total.
        if (end > 0) {
            totalSize = end;
        }
    }

    @Override
    public void handleException(Exception e, int status) {
        Log.e("DUIA_", "CC download failed " + url() + ": " + e.getMessage());
        failed = true;
    }

    @Override
    public void handleStatus(String url, int status) {
    }

    private String url() {
        return info.getUrl();
    }
}
