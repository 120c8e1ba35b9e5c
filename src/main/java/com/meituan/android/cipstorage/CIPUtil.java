package com.meituan.android.cipstorage;

import java.io.File;

/**
 * File helpers of the storage.
 */
final class CIPUtil {
    private CIPUtil() {
    }

    /** Bytes taken by a file, or by all the files under a folder; 0 when it does not exist. */
    static long getFileSize(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /** The CIPS folder of the app's files, internal or on external storage; null when that storage is absent. */
    static String getRootDirectory(boolean external) {
        File base = external ? CIPStorageContext.context.getExternalFilesDir(null) : CIPStorageContext.context.getFilesDir();
        return base == null ? null : new File(base, "cips").getPath();
    }

    /** The CIPS folder of the external cache; null when there is no external storage. */
    static File getExternalCacheCIPSDir() {
        File cache = CIPStorageContext.context.getExternalCacheDir();
        return cache == null ? null : new File(cache, "cips");
    }
}
