// Stand-in for the Mars xlog appender: the LogImp that appends each message at or above the level
// given to appenderOpen as a text line to <logDir>/<namePrefix>_<yyyyMMdd>.xlog, and also to
// android.util.Log while the console is open (setConsoleLogOpen).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    private static volatile int level = Log.LEVEL_VERBOSE;
    private static volatile String logDir;
    private static volatile String namePrefix;
    private static volatile boolean consoleLogOpen;

    /** Opens the file appender; mode and cacheDir are kept for the call's shape only (lines go straight to logDir). */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix) {
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    @Override
    public void log(int msgLevel, String tag, String message) {
        if (msgLevel < level) {
            return;
        }
        if (consoleLogOpen) {
            android.util.Log.println(Log.androidPriority(msgLevel), tag, message);
        }
        String dir = logDir;
        if (dir == null || dir.isEmpty()) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                + LEVEL_NAMES[Math.max(0, Math.min(msgLevel, LEVEL_NAMES.length - 1))] + "/" + tag + ": " + message + "\n";
        synchronized (Xlog.class) {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return;
            }
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write(line);
            } catch (IOException e) {
                // A log line that cannot be written is dropped, as a full disk would drop it.
            }
        }
    }
}
