package com.dianping.imagemanager.video.cache;

/**
 * A failure of the video proxy cache: its file, source or buffer.
 */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
