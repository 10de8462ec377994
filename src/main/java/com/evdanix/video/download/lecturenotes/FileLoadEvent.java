package com.evdanix.video.download.lecturenotes;

/**
 * Progress of a file being downloaded: the bytes read so far out of the total.
 */
public class FileLoadEvent {
    private final long total;
    private final long bytesLoaded;

    public FileLoadEvent(long total, long bytesLoaded) {
        this.total = total;
        this.bytesLoaded = bytesLoaded;
    }

    public long getTotal() {
        return total;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }
}
