/*
 * Holds only the context; each getVolumePaths call asks StorageManager afresh, so results follow
 * volumes being mounted or removed.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes of the device: getVolumePaths gives the paths of the mounted ones.
 */
public class StorageList {
    private final Context context;

    public StorageList(Context context) {
        this.context = context;
    }

    public String[] getVolumePaths() {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<String> paths = new ArrayList<>();
        if (sm != null) {
            for (StorageVolume volume : sm.getStorageVolumes()) {
                File dir = volume.getDirectory();
                // Volumes without a directory or in any other state, including read-only mounted,
                // are left out.
                if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    paths.add(dir.getAbsolutePath());
                }
            }
        }
        // An empty array, never null, when no service or no mounted volume.
        return paths.toArray(new String[0]);
    }
}
