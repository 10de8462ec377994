package com.evdanix.duiadown;

/**
 * Told after every pass of the download loop, on the main thread, so a screen can redraw the
 * tasks' progress.
 */
public interface DownCallback {
    void callback();
}
