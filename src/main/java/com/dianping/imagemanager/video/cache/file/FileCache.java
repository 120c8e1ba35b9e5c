/*
 * Caches one file of known size on disk, written at any offset and read back at any offset. While
 * it is being filled, bytes go into a sibling '<name>.download' file that is set to the full size.
 * A FileCacheIndex records which byte intervals have been written, and close saves it to
 * '<name>.idx' so a later instance can resume. Once the index reports every byte present,
 * complete2 or close renames the data file to its final name and deletes the index file. From then
 * on, isCompleted reads true from the file name alone, and append, close and complete2 synchronize
 * on the instance.
 */
package com.dianping.imagemanager.video.cache.file;

import com.dianping.imagemanager.video.cache.ProxyCacheException;
import com.dianping.util.FileUtils;
import com.dianping.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileCache {
    /**
     * Passed to every PatchProxy.isSupport check below; when that check is true, the call goes to
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private DiskUsage diskUsage;
    private RandomAccessFile dataFile;
    /**
     * Total length in bytes; a new or resumed download file is set to exactly this length.
     */
    private int size;
    /**
     * Starts at 0 and is returned by available() and quoted in read's error message.
     */
    private int available;
    /**
     * The '.download' sibling while filling, the final name once renamed; isCompleted derives its
     * answer from this name.
     */
    public File file;
    /**
     * Stays null when the constructor finds the file already at its final name.
     */
    private File indexFile;
    /**
     * Null for a file that was complete at construction, which isIndexCompleted and isRangeCached
     * treat as fully cached.
     */
    private FileCacheIndex index;

    public FileCache(File file, DiskUsage diskUsage, int size) throws ProxyCacheException {
        if (PatchProxy.isSupport(new Object[]{file, diskUsage, new Integer(size)}, this, patchRedirect, false, "c12411fac8cc2b1a3f6c33709baf3139", 4611686018427387904L, new Class[]{File.class, DiskUsage.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file, diskUsage, new Integer(size)}, this, patchRedirect, false, "c12411fac8cc2b1a3f6c33709baf3139", new Class[]{File.class, DiskUsage.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.available = 0;

            try {
                // A null diskUsage fails here, before any directory or file is touched.
                if (diskUsage == null)
                {
                    throw new NullPointerException();
                }
                this.diskUsage = diskUsage;
                // The parent directory must exist before the "rw" open below can create the
                // download file.
                Files.makeDir(file.getParentFile());
                boolean exists = file.exists();
                Log.d("FileCache", "file Path=" + file.getAbsolutePath() + " completed? " + exists);
                // A file already at the requested name counts as finished, so it is opened
                // read-only and no index is loaded.
                if(exists)
                {
                    this.file = file;
                    this.dataFile = new RandomAccessFile(this.file, "r");
                    this.size = size;
                }
                else
                {
                    // For example, a requested "video.mp4" is filled through "video.mp4.download",
                    // with intervals saved in "video.mp4.idx".
                    this.file = new File(file.getParentFile(), file.getName()+".download");
                    this.dataFile = new RandomAccessFile(this.file, "rw");
                    this.size = size;
                    // Setting the full length up front lets append seek to any offset, and it also
                    // brings a resumed file to this size.
                    this.dataFile.setLength((long) size);
                    //Only Use index file when not completed.
                    this.indexFile = new File(file.getParentFile(), file.getName()+".idx");
                    if(this.indexFile.exists())
                    {
                        // Resumes from the intervals a previous close saved.
                        this.index = FileUtils.readParcelable(this.indexFile, FileCacheIndex.CREATOR);
                        if(this.index == null)
                        {
                            // An unreadable index reads as null, so the download starts over.
                            this.index = new FileCacheIndex(size);
                        }
                        else if(this.index.isComplete())
                        {
                            // Every byte was already present from an earlier run, so the file is
                            // renamed and reopened read-only right away; index stays set and reads
                            // as complete.
                            this.complete2();
                        }
                    }
                    else
                    {
                        this.index = new FileCacheIndex(size);
                    }
                }

                Log.d("FileCache", "use datafile Path=" + this.file.getAbsolutePath());
            } catch (IOException e) {
                // The half-built instance is abandoned, so its handle is closed here and the
                // IOException is wrapped as the cause.
                if (this.dataFile != null) {
                    try {
                        this.dataFile.close();
                    } catch (IOException ignored) {
                    }
                }
                throw new ProxyCacheException("Error using file " + this.file + " as disc cache", e);
            }
        }
    }

    public synchronized int available() throws ProxyCacheException {
        return this.available;
    }

    /**
     * Seeks to offset and reads up to length bytes into buffer from index 0, returning the count,
     * which may be smaller than length or -1 at end of file. The index is not consulted, so ranges
     * never written are read without error.
     */
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Long(offset), new Integer(length)}, this, patchRedirect, false, "2d64fe1418e9f254a79e9e4637692def", 4611686018427387904L, new Class[]{byte[].class, Long.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{buffer, new Long(offset), new Integer(length)}, this, patchRedirect, false, "2d64fe1418e9f254a79e9e4637692def", new Class[]{byte[].class, Long.TYPE, Integer.TYPE}, Integer.TYPE);
        } else {
            int count;
            try {
                this.dataFile.seek(offset);
                count = this.dataFile.read(buffer, 0, length);
            } catch (IOException e) {
                String error = String.format("Error reading %d bytes with offset %d from file[%d bytes] to buffer[%d bytes]", new Object[]{length, offset, Integer.valueOf(this.available()), buffer.length});
                throw new ProxyCacheException(error, e);
            }

            return count;
        }
    }

    public synchronized void append(int start, byte[] data, int length) throws ProxyCacheException {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), data, new Integer(length)}, this, patchRedirect, false, "6e68ad2e01a78282247df48eacc51ee3", 4611686018427387904L, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start), data, new Integer(length)}, this, patchRedirect, false, "6e68ad2e01a78282247df48eacc51ee3", new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Void.TYPE);
        } else {
            // After the rename the handle is read-only, so appends are refused with a
            // ProxyCacheException.
            if (this.isCompleted()) {
                throw new ProxyCacheException("Error append cache: cache file " + this.file + " is completed!");
            } else {
                try {
                    this.dataFile.seek(start);
                    this.dataFile.write(data, 0, length);
                    // Intervals are inclusive: start 100 with length 50 records [100, 149]. The
                    // interval is added only after the write returns, so a failed write leaves the
                    // index unchanged.
                    this.index.addInterval(new FileCacheIndex.Interval(start, start + length - 1));
                } catch (IOException e) {
                    String error = String.format("Error writing %d bytes to %s from buffer with size %d", new Object[]{length, this.dataFile, data.length});
                    throw new ProxyCacheException(error, e);
                }
            }
        }
    }

    /**
     * Ends use of the file in one of three ways: a complete index with an unrenamed file triggers
     * the rename; an incomplete index is written to indexFile; a file renamed earlier is just
     * closed.
     */
    public synchronized void close() throws ProxyCacheException {
        if (PatchProxy.isSupport(new Object[0], this, FileCache.patchRedirect, false, "ae37d563aa71fdf329e81b22de36b62a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, FileCache.patchRedirect, false, "ae37d563aa71fdf329e81b22de36b62a", new Class[0], Void.TYPE);
        } else {
            try {
                if(index!=null)
                {
                    if(index.isComplete())
                    {
                        if(!isCompleted())
                        {
                            // Drops the nine-character ".download" suffix, e.g.
                            // "video.mp4.download" becomes "video.mp4".
                            String newName = file.getName()
                                    .substring(0, file.getName()
                                            .length()- ".download".length());
                            File completeFile = new File(file.getParentFile(),newName);
                            boolean renamed = file.renameTo(completeFile);
                            if(renamed)
                            {
                                //complete rename to real file
                                file = completeFile;
                                Log.d("FileCache","switch to file="+file.getAbsolutePath());

                                // The index file is only needed while bytes are missing.
                                if(indexFile.exists())
                                {
                                    indexFile.delete();
                                }
                            }
                            else
                            {
                                // The handle is closed before throwing; on this path diskUsage is
                                // not notified.
                                this.dataFile.close();
                                throw new ProxyCacheException("Error renaming file " + file + " to " + completeFile + " for completion!");
                            }
                        }
                    }
                    else
                    {
                        //dump index
                        FileUtils.writeParcelable(indexFile,index);
                    }
                }
                this.dataFile.close();
                // After a successful rename, diskUsage receives the final path rather than the
                // '.download' one.
                this.diskUsage.onFileClosed(file);
            } catch (IOException e) {
                throw new ProxyCacheException("Error closing file " + this.file, e);
            }
        }
    }

    /**
     * Finishes a download mid-session by closing the "rw" handle, renaming the file to its final
     * name and reopening it read-only. The instance then stays usable for read.
     */
    public synchronized void complete2() throws ProxyCacheException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82983e44cdf3b55b83c0cd0feefd3447", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82983e44cdf3b55b83c0cd0feefd3447", new Class[0], Void.TYPE);
        } else {
            // Once the file carries its final name, further calls do nothing.
            if(!isCompleted())
            {
                Log.d("FileCache","complete()");
                try {
                    // The writable handle is closed and reported to diskUsage before the rename is
                    // attempted.
                    this.dataFile.close();
                    this.diskUsage.onFileClosed(file);
                } catch (IOException e) {
                    throw new ProxyCacheException("Error closing file " + this.file, e);
                }

                String newName = file.getName().substring(0, file.getName().length()-".download".length());
                File completeFile = new File(file.getParentFile(),newName);
                // On success, file, indexFile and dataFile all switch to the completed state; on
                // failure, file keeps its '.download' name.
                boolean renamed = file.renameTo(completeFile);
                if(renamed)
                {
                    //complete rename to real file
                    file = completeFile;
                    Log.d("FileCache","switch to file="+file.getAbsolutePath());

                    if(indexFile.exists())
                    {
                        indexFile.delete();
                    }

                    try {
                        //re open readonly rafile
                        this.dataFile = new RandomAccessFile(file,"r");
                    } catch (IOException e) {
                        throw new ProxyCacheException("Error opening "+file+" as disc cache", e);
                    }
                }
                else
                {
                    throw new ProxyCacheException("Error renaming file " + file + " to " + completeFile + " for completion!");
                }
            }

        }
    }
    //completed means renamed to final file
    //complete means index status
    public synchronized boolean isCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "18adf6eaa49780245f5f9a1850c08496", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "18adf6eaa49780245f5f9a1850c08496", new Class[0], Boolean.TYPE);
        } else {
            // Depends only on whether the current file name ends in ".download", not on the index.
            return !isDownloadFile(file);
        }
    }

    public synchronized boolean isIndexCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a9ff772a0c8ca14d4798669953b44d4c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a9ff772a0c8ca14d4798669953b44d4c", new Class[0], Boolean.TYPE);
        } else {
            // A null index only occurs for a file that was complete when opened, so it counts as
            // complete.
            return index == null || index.isComplete();
        }
    }

    private boolean isDownloadFile(File file)
    {
        if(PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, "c6b3cdeeaea15c78ad988d99fb860a25", 4611686018427387904L, new Class[]{File.class}, Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, "c6b3cdeeaea15c78ad988d99fb860a25", new Class[]{File.class}, Boolean.TYPE);
        }else {
            return file.getName().endsWith(".download");
        }
    }

    /**
     * Answers from the interval index while downloading; a file that was complete at construction
     * has no index and reports every range as cached.
     */
    public boolean isRangeCached(int offset, int length)
    {
        if(PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(length)}, this, patchRedirect, false, "5fc71f1aaada3bc84771650161b820e3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(length)}, this, patchRedirect, false, "5fc71f1aaada3bc84771650161b820e3", new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        }else {
            return index == null || index.isRangeCached(offset, length);
        }
    }

    public FileCacheIndex getIndex()
    {
        return index;
    }

    /**
     * The byte length given to the constructor, not a length measured from the file on disk.
     */
    public int getSize() {
        return size;
    }
}
