package com.meituan.android.loader.impl;

/**
 * One dynamically delivered file: where to download it (url), its md5, the md5 of the release it
 * replaces (originMd5), and where it lies on disk: the downloaded apk (tempPath) and the folder it
 * is unpacked to (localPath). Two entries are the same file when their md5 is.
 */
public class DynFile {
    public String name;
    public String md5;
    public String originMd5;
    public String url;
    public String appHash;
    public String tempPath;
    public String localPath;

    /** Drops the downloaded apk, which failed its checks. */
    public void clearTempPath() {
        DynLoaderManager.deleteFile(tempPath);
        tempPath = null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DynFile && md5 != null && md5.equals(((DynFile) o).md5);
    }

    @Override
    public int hashCode() {
        return md5 == null ? 0 : md5.hashCode();
    }
}
