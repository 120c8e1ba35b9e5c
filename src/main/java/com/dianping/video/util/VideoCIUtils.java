/*
 * Each method builds a fresh list of model strings on every call and reports whether Build.MODEL
 * matches one exactly, case-sensitively.
 */
package com.dianping.video.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks whether the current device model (Build.MODEL) belongs to one of the listed model groups.
 */
public class VideoCIUtils {

    public static boolean isSpecialModelA() {
        List<String> list = new ArrayList<>(Arrays.asList("SM-C9000", "DIG-AL00", "1505-A02", "Vivo X9"));
        return list.contains(Build.MODEL);
    }

    public static boolean isNexus5X() {
        List<String> list = new ArrayList<>(Arrays.asList("Nexus 5X"));
        return list.contains(Build.MODEL);
    }

    public static boolean isSpecialModelC() {
        // Because matching is exact, each suffixed variant needs its own entry: TAH-AN00 does not
        // cover TAH-AN00m.
        List<String> list = new ArrayList<>(Arrays.asList("RLI-AN00", "RLI-N29", "TAH-AN00", "TAH-N29", "TAH-AN00m", "RHA-AN00m", "SM-A2070"));
        return list.contains(Build.MODEL);
    }

    /**
     * Only the whole string OD103 matches; a model name with any added prefix or suffix returns
     * false.
     */
    public static boolean isOD103() {
        List<String> list = new ArrayList<>(Arrays.asList("OD103"));
        return list.contains(Build.MODEL);
    }
}
