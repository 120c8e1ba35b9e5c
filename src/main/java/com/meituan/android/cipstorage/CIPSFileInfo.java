package com.meituan.android.cipstorage;

/**
 * What a scan learns of one file: its size in bytes and when it was last written.
 */
final class CIPSFileInfo {
    final long size;
    final long lastModified;
    /** Set when the access time comes from the storage's own records rather than the file; scans read file times. */
    boolean adjusted;

    CIPSFileInfo(long size, long lastModified) {
        this.size = size;
        this.lastModified = lastModified;
    }
}
