package com.meituan.android.cipstorage;

import java.io.File;

/**
 * The storage's records of its files: a file's record holds when it was last written.
 */
final class MMKV {
    private MMKV() {
    }

    static FileRecord getFileRecord(File file) {
        return new FileRecord(file.lastModified());
    }

    static final class FileRecord {
        private final long timestamp;

        FileRecord(long timestamp) {
            this.timestamp = timestamp;
        }

        long getTimestamp() {
            return timestamp;
        }
    }
}
