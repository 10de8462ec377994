package com.torvofen.app.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class FileUtils2 {

    /** Where cropped avatar pictures are kept, ending with a separator. */
    public static String getImageDir() {
        return Environment.getExternalStorageDirectory() + "/KJS/images/";
    }

    /** Makes the folder with its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
