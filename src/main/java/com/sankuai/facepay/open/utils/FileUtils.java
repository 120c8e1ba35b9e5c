package com.sankuai.facepay.open.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Removes the face pay screens' photo files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file at path; a folder is emptied first when recursive. A missing path is skipped. */
    public static boolean delete(String path, boolean recursive) {
        return !TextUtils.isEmpty(path) && delete(new File(path), recursive);
    }

    private static boolean delete(File file, boolean recursive) {
        File[] children = file.listFiles();
        if (recursive && children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        return file.delete();
    }
}
