package com.meituan.android.cipstorage;

import android.os.StatFs;

/**
 * Sizes of a file system, in bytes.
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
}
