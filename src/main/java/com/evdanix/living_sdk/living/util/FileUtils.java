package com.evdanix.living_sdk.living.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers of the live module.
 */
public class FileUtils {

    /**
     * A file's whole content as text in the given charset (UTF-8 when none is given); null when
     * the file is missing or cannot be read.
     */
    public static String readFile2String(String path, String charsetName) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(TextUtils.isEmpty(charsetName) ? "UTF-8" : charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Writes content to the file at path (its folders made as needed), after what it holds when
     * append is true; false when it could not be written.
     */
    public static boolean writeFileFromString(String path, String content, boolean append) {
        if (TextUtils.isEmpty(path) || content == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
