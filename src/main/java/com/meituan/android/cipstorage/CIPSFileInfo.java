package com.meituan.android.cipstorage;

/**
 * What a scan learns of one file: its size in bytes and when it was last written.
 */
final class CIPSFileInfo {
    final long size;
    final long lastModified;

    CIPSFileInfo(long size, long lastModified) {
        this.size = size;
        this.lastModified = lastModified;
    }
}
