package com.dianping.imagemanager.video.cache.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers of the video cache.
 */
public class Files {

    /** Makes the directory and its parents; fails when the path is a file or can't be made. */
    public static void makeDir(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException("File " + directory + " is not directory!");
            }
        } else if (!directory.mkdirs()) {
            throw new IOException("Can't create directory " + directory);
        }
    }

    /** Touches the file by rewriting its last byte, for file systems where setLastModified fails. */
    public static void updateLastModified(File file) throws IOException {
        long size = file.length();
        if (size == 0) {
            if (!file.delete() || !file.createNewFile()) {
                throw new IOException("Error recreate zero-size file " + file);
            }
            return;
        }
        RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
        try {
            accessFile.seek(size - 1);
            byte last = accessFile.readByte();
            accessFile.seek(size - 1);
            accessFile.write(last);
        } finally {
            accessFile.close();
        }
    }
}
