package com.evdanix.downtool.duia.entity;

/**
 * A file the CC download cache fetches: its url, where it goes, its status (DownloadConfig codes)
 * and its progress, start being the bytes already written and end the full length.
 */
public class DownloadInfo {
    private String url;
    private String fileName;
    private String filePath;
    private int status;
    private long start;
    private long end;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "DownloadInfo{url='" + url + "', fileName='" + fileName + "', filePath='" + filePath
                + "', status=" + status + ", start=" + start + ", end=" + end + '}';
    }
}
