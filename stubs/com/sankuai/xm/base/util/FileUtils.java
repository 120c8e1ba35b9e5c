// Stand-in for the IM SDK's file helpers (an IM provider's SDK that no registry serves).
package com.sankuai.xm.base.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The file name of a url or path: its last segment, without query. */
    public static String c(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The path of a file name inside a folder. */
    public static String f(String folder, String name) {
        return new File(folder, name).getPath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
