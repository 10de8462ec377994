/*
 * Walks the storage volumes that StorageManager reports and returns the directory of the first
 * removable, mounted one.
 */
package storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.List;

/**
 * Finds the removable SD card: getSdCardPath gives its mounted path, or "" when there is none.
 */
public class SdCardPathProvider {
    private final Context context;

    public SdCardPathProvider(Context context) {
        this.context = context;
    }

    public String getSdCardPath() {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) return "";
        List<StorageVolume> volumes = sm.getStorageVolumes();
        for (StorageVolume volume : volumes) {
            // Internal shared storage is not removable, and an unmounted card fails the state
            // check.
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                File dir = volume.getDirectory();
                // A match without a directory is skipped and the search goes on.
                if (dir != null) return dir.getAbsolutePath();
            }
        }
        return "";
    }
}
