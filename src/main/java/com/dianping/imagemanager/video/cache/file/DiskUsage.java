package com.dianping.imagemanager.video.cache.file;

import java.io.File;
import java.io.IOException;

/**
 * Notified when a cache file has been closed.
 */
public interface DiskUsage {

    /**
     * Receives the file's name at the moment of closing, which may be temporary.
     */
    void onFileClosed(File file) throws IOException;
}
