package com.dianping.titans.service;

import java.io.File;
import java.io.IOException;

/** File helpers of the offline service. */
public final class FileUtil {
    private FileUtil() {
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
