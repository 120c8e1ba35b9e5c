/*
 * Closes a possibly null stream and swallows any exception, so finally blocks can release several
 * streams without one failure skipping the rest.
 */
package com.meituan.android.offline.utils;

import java.io.Closeable;

public final class OfflineUtils {

    /**
     * 忽略异常的关闭文件流
     *
     * @param closeable 需要关闭的文件流
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static int state = -1;
}
