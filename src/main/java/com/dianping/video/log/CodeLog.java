package com.dianping.video.log;

/**
 * The video module's debug log: by sending class, with an optional string tag.
 */
public interface CodeLog {
    void debug(Class tag, String debugInfo);

    void debugWithTag(Class tag, String logTag, String debugInfo);

    void logDebug(Class tag, String info);

    void logDebugWithTag(Class tag, String logTag, String info);

    void debugTagged(String tag, String debugInfo);
}
