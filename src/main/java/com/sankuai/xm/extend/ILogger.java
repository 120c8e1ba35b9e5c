package com.sankuai.xm.extend;

/**
 * Where the IM SDK's log goes. Implement it to write the log.
 */
public interface ILogger {
    void verbose(Object tag, String format, Object... args);

    void debug(Object tag, String format, Object... args);

    void info(Object tag, String format, Object... args);

    void warn(Object tag, String format, Object... args);

    void error(Object tag, String format, Object... args);

    void error(Object tag, Throwable tr);

    void error(Object tag, Throwable tr, String format, Object... args);
}
