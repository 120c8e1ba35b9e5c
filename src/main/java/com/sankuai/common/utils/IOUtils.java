package com.sankuai.common.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public final class IOUtils {
    private IOUtils() {
    }

    /** Closes the stream or channel, if any; a failure to close is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
