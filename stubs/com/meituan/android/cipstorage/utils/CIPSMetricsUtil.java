/* Stand-in for the storage library's metrics helpers (not served): number parsing with a fallback, the clean whitelist check. */
package com.meituan.android.cipstorage.utils;

import java.io.File;
import java.util.List;

public final class CIPSMetricsUtil {
    private CIPSMetricsUtil() {
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A file may be cleaned unless its name is on the whitelist; with matchPath, a whitelist entry
     * also keeps every file whose path holds it.
     */
    public static boolean isCleanable(List<String> whitelist, File file, boolean matchPath) {
        if (whitelist == null) {
            return true;
        }
        for (String entry : whitelist) {
            if (entry != null && (entry.equals(file.getName()) || matchPath && file.getAbsolutePath().contains(entry))) {
                return false;
            }
        }
        return true;
    }
}
