package com.meituan.android.cipstorage;

import android.os.StatFs;

import java.io.File;

/**
 * Sizes of a file system, in bytes, and deletion of files.
 */
final class FileUtil {
    private FileUtil() {
    }

    static long getTotalSize(StatFs statFs) {
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    static long getAvailableSize(StatFs statFs) {
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /** Deletes the file, or the folder with all under it; answers the bytes of the files deleted. */
    static long deleteFile(File file) {
        long deleted = 0;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted += deleteFile(child);
            }
        }
        long size = file.isFile() ? file.length() : 0;
        return file.delete() ? deleted + size : deleted;
    }
}
