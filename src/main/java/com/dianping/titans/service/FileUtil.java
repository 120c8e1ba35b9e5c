package com.dianping.titans.service;

import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.io.File;
import java.io.IOException;

/** File helpers of the offline service. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The folder of the service workers' cached resources. */
    public static File getRootDir() {
        return new File(EnvUtil.a().b(), "sw");
    }

    /** The folder of a scope's cached resources. */
    public static File getScopeDir(String scope) {
        return new File(getRootDir(), Util.toSafeName(scope));
    }

    /** A resource's file name in its scope's folder: the MD5 of its URL, without the query when noQuery. */
    public static String getCacheKey(String url, boolean noQuery) {
        return Util.toDirName(noQuery ? UriUtil.removeQuery(url) : url);
    }

    /** The same as deleteFile(file). */
    public static void delete(File file) throws IOException {
        deleteFile(file);
    }

    /** Deletes a file, or a directory with all that it holds; a missing file is no error. */
    public static void deleteFile(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
