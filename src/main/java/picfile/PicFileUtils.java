package picfile;

import android.content.Context;

import java.io.File;

/**
 * Directories for the pictures of a post: one directory per name under the app's cache, written
 * as a path that ends with a separator.
 */
public class PicFileUtils {

    public static String getPicDirPath(Context context, String dirName) {
        return new File(context.getCacheDir(), dirName).getAbsolutePath() + File.separator;
    }

    public static boolean isDirExists(Context context, String path) {
        return new File(path).isDirectory();
    }

    public static void createPicDir(Context context, String dirName) {
        ensureDirExists(getPicDirPath(context, dirName));
    }

    public static void ensureDirExists(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
