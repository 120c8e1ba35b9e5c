/*
 * Holds an exclusive lock on the file at a given path, taken through the channel of a
 * FileOutputStream. openLock creates missing parent directories, opens the stream and channel,
 * then asks acquireLock for the lock; if no lock results or an IOException escapes, release closes
 * everything and clears the fields. release is also how a held lock is given up. Every method
 * first asks PatchProxy whether a patch applies and, if so, dispatches to it instead of running
 * its own body.
 */
package com.meituan.android.common.kitefly;

import android.support.annotation.GuardedBy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class Fcntl4J {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String path;

    @GuardedBy("this")
    public FileLock lock;
    @GuardedBy("this")
    public FileChannel channel;
    @GuardedBy("this")
    public FileOutputStream outputStream;

    /**
     * @param path lock path, not null
     */
    public Fcntl4J(String path) {
        Object[] args = {path};
        ChangeQuickRedirect changeQuickRedirect = Fcntl4J.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 632315)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 632315);
            return;
        }
        this.path = path;
    }

    /**
     * Returns true only when the lock is held. When retryImmediately is true, tryLock may find the
     * lock taken elsewhere and give null, which yields false. When it is false, channel.lock waits
     * until the lock is granted. Opening the stream this way truncates the file.
     */
    public boolean openLock(boolean retryImmediately) throws IOException {
        Object[] args = {new Byte(retryImmediately ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = Fcntl4J.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8275956)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8275956);
        }

        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            outputStream = new FileOutputStream(file);
            channel = outputStream.getChannel();
            acquireLock(retryImmediately);
            // Closing here keeps the opened stream from staying open when no lock was obtained.
            if (lock == null) {
                release();
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            release();
            throw e;
        }
    }

    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Fcntl4J.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8120276)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8120276);
            return;
        }
        FileLock lock = this.lock;
        if (lock != null) {
            // Errors from releasing are ignored so that the channel and stream below are still
            // closed.
            try {
                lock.release();
            } catch (Throwable e) {
                // Throws IOException
            }
        }

        IOUtils.close(channel);
        IOUtils.close(outputStream);

        this.lock = null;
        channel = null;
        outputStream = null;
    }

    private void acquireLock(boolean retryImmediately) throws IOException {
        Object[] args = {new Byte(retryImmediately ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = Fcntl4J.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1819407)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1819407);
            return;
        }
        // At most six attempts are made. Only an IOException whose message contains "Resource
        // deadlock would occur" is retried, after a 10 ms sleep. Any other IOException is thrown
        // at once. Six such failures spend about 60 ms sleeping before the final exception is
        // thrown.
        for (int i = 0; i < 6; i++) {

            try {
                if (retryImmediately) {
                    lock = channel.tryLock();
                } else {
                    lock = channel.lock();
                }
                // Returns even when tryLock gave null; openLock checks for that case.
                return;
            } catch (IOException e) {
                String message = e.getMessage();
                if (message != null && message.contains("Resource deadlock would occur")) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e2) {
                    }
                } else {
                    throw e;
                }
            }
        }

        throw new IOException("FileLock failed: (over retry)");
    }
}
