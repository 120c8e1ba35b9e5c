package com.meituan.android.cipstorage;

import java.util.Map;

/**
 * Sends one storage metric: its type and sub type, a value and tags; optionally on the general
 * channel, on a named report channel and with details.
 */
public interface ICIPReporter {
    /** Short form: empty sub type and value 0. */
    default void report(String type, Map<String, Object> optional) {
        report(type, "", 0, optional);
    }

    void report(String type, String subType, long value, Map<String, Object> optional);

    void report(String type, String subType, long value, Map<String, Object> optional, boolean generalChannel);

    void report(String type, String subType, long value, Map<String, Object> optional, boolean generalChannel,
            String reportChannel, String details);

    void report(String type, String subType, double value, Map<String, Object> optional, boolean generalChannel,
            String reportChannel, String details);
}
