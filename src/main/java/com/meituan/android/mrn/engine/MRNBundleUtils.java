package com.meituan.android.mrn.engine;

import java.io.File;

/** Checks on installed bundles. */
public class MRNBundleUtils {

    /** True when the bundle is there and its JS file exists. */
    public static boolean checkBundle(MRNBundle bundle) {
        return bundle != null && bundle.location != null && new File(bundle.location).isFile();
    }

    /** Compares dotted versions number by number; a missing or non-numeric part counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
