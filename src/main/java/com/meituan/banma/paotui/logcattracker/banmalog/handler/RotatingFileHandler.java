/*
 * File handler that rolls the log over by size. setFile wraps the stream in a CountingQuietWriter
 * so written bytes are counted; append writes through the superclass, then compares that count
 * with maxFileSize and calls rollOver once the limit is reached. rollOver closes the writer,
 * shifts name to name.1 and so on up to maxBackupIndex, and reopens an empty file.
 * nextRolloverSize holds off further attempts after a rename fails.
 */
package com.meituan.banma.paotui.logcattracker.banmalog.handler;

import com.meituan.banma.paotui.logcattracker.baselog.LogEvent;
import com.meituan.banma.paotui.logcattracker.baselog.helpers.CountingQuietWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Writer;

public class RotatingFileHandler extends FileHandler{

    /**
     * Default limit is 10485760 bytes (10 MiB); BanmaLoggerFactory lowers it to 3 MiB.
     */
    protected long maxFileSize = 10485760L;
    protected int maxBackupIndex = 1;
    /**
     * 0 means no hold-off; after a failed rename it is set to the count plus maxFileSize.
     */
    private long nextRolloverSize = 0;

    /**
     * FileHandler's constructor already runs this class's setFile, before the fields above are
     * initialized. The call below then opens the file again and installs a fresh counting writer.
     */
    public RotatingFileHandler(String filePath, boolean append) throws FileNotFoundException {
        super(filePath,append);
        this.setFile(filePath,append);
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }

    @Override
    public void setFile(String filePath, boolean append) throws FileNotFoundException {
        if (patchRedirect2 != null && PatchProxy.isSupport(new Object[]{filePath, new Boolean(append)}, this, patchRedirect2, false, 5367)) {
            PatchProxy.accessDispatchVoid(new Object[]{filePath, new Boolean(append)}, this, patchRedirect2, false, 5367);
            return;
        }
        Writer writer = createWriter(openOutputStream(filePath,append));
        setQuietWriter(new CountingQuietWriter(writer));
        // In append mode the count starts at the file's current length, so earlier content counts
        // toward the limit. Example: a 2,000,000-byte file with a 3,145,728 limit rolls over after
        // about 1,145,728 more bytes.
        if (append) {
            File file = new File(filePath);
            ((CountingQuietWriter)quietWriter).setCount(file.length());
        }
    }

    private void rollOver() {
        if (patchRedirect2 != null && PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, 5369)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect2, false, 5369);
            return;
        }
        if (quietWriter != null) {
            // Example: a count of 3,145,800 with a max of 3,145,728 sets nextRolloverSize to
            // 6,291,528. If renaming then fails, the file is not tried again until it grows by
            // another full maxFileSize.
            nextRolloverSize = ((CountingQuietWriter)quietWriter).getCount() + maxFileSize;
            quietWriter.close();
        }
        boolean renameSucceeded = true;
        // If maxBackups <= 0, then there is no file renaming to be done.
        if(maxBackupIndex > 0) {
            // Delete the oldest file.
            File file = new File(fileName + '.' + maxBackupIndex);
            // If the oldest backup cannot be deleted, renameSucceeded becomes false and the loop
            // below shifts nothing.
            if (file.exists())
                renameSucceeded = file.delete();
            // Map {(maxBackupIndex - 1), ..., 2, 1} to {maxBackupIndex, ..., 3, 2}
            for(int i = maxBackupIndex - 1; i >= 0 && renameSucceeded; i--) {
                // i == 0 is the live file itself. With maxBackupIndex 1 the only step is name to
                // name.1.
                file = i > 0 ? new File(fileName + '.' + i) : new File(fileName);
                if(file.exists()) {
                    File target = new File(fileName + '.' + (i + 1));
                    renameSucceeded = file.renameTo(target);
                }
            }
            if(!renameSucceeded) {
                try{
                    // Renaming failed, so the existing file is reopened in append mode and logging
                    // continues into it. The hold-off set above delays the next attempt.
                    setFile(fileName, true);
                } catch (IOException e){
                    if (e instanceof InterruptedIOException) {
                        // Restores the interrupt flag that InterruptedIOException reports; other
                        // IOExceptions are dropped.
                        Thread.currentThread().interrupt();
                    }
                }
            }

        }

        if (renameSucceeded){
            try{
                // Opens with truncation. With maxBackupIndex <= 0 no renames happen, so this
                // simply empties the current file.
                setFile(fileName,false);
                // A fresh file starts at count 0, so the hold-off is cleared and the plain
                // maxFileSize check applies again.
                nextRolloverSize = 0;
            }catch (IOException e){
                if (e instanceof InterruptedIOException) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * This method differentiates RotatingFileHandler from its super class.
     * */
    @Override
    public void append(LogEvent logEvent) {
        if (patchRedirect2 != null && PatchProxy.isSupport(new Object[]{logEvent}, this, patchRedirect2, false, 5370)) {
            PatchProxy.accessDispatchVoid(new Object[]{logEvent}, this, patchRedirect2, false, 5370);
            return;
        }
        super.append(logEvent);
        if (quietWriter != null) {
            long size = ((CountingQuietWriter)quietWriter).getCount();
            // Two conditions: the size has reached the limit, and any hold-off from a failed
            // rollover has passed (0 when there is none).
            if (size >= maxFileSize && size >= nextRolloverSize) {
                rollOver();
            }
        }
    }

    public static ChangeQuickRedirect patchRedirect2;
}
