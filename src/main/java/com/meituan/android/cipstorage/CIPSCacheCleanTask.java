package com.meituan.android.cipstorage;

import java.io.File;

/**
 * The storage's cache clean: its cleaner orders files oldest first.
 */
final class CIPSCacheCleanTask {
    private CIPSCacheCleanTask() {
    }

    static final class CacheCleaner {
        private CacheCleaner() {
        }

        /** A file with its timestamp; sorts oldest first, then by path. */
        static final class FileWithTimestamp implements Comparable<FileWithTimestamp> {
            final long timestamp;
            final File file;
            long size;

            FileWithTimestamp(long timestamp, File file) {
                this.timestamp = timestamp;
                this.file = file;
            }

            @Override
            public int compareTo(FileWithTimestamp other) {
                int byTime = Long.compare(timestamp, other.timestamp);
                return byTime != 0 ? byTime : file.compareTo(other.file);
            }
        }
    }
}
