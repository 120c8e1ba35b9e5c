package com.meituan.android.loader.impl;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * A file operation that runs while holding a lock file named after its key, so that the app's
 * processes do not read, write or download the same file at once. When the lock cannot be had,
 * the operation's check result stands in for it; when the lock folder is missing, its prepare
 * result does.
 */
public abstract class ProcessSafeOperateAbstract {

    public abstract Object runOperation();

    public abstract String getKey();

    public abstract Object getPrepareResult();

    public abstract Object getCheckResult();

    public Object operate() {
        if (DynLoaderManager.baseDir == null) {
            return getPrepareResult();
        }
        File lockFile = new File(DynLoaderManager.baseDir, getKey() + ".lock");
        lockFile.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");
             FileChannel channel = raf.getChannel();
             FileLock lock = channel.lock()) {
            return runOperation();
        } catch (Throwable e) {
            ThrowableReporter.report(e);
            return getCheckResult();
        }
    }
}
