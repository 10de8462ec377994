package com.bokecc.sdk.mobile.download;

/**
 * Stand-in for the BokeCC SDK's download listener (the SDK is not served): progress, status
 * changes and failures of one Downloader, told on the download thread.
 */
public interface DownloadListener {
    /** start: bytes in the file so far; end: the file's full length (-1 when unknown). */
    void handleProcess(long start, long end, String url);

    void handleException(Exception e, int status);

    void handleStatus(String url, int status);
}
