package com.meituan.banma.paotui.logcattracker.baselog;

/**
 * Creates the named logger that writes under filePath. Logger keeps a DefaultLoggerFactory
 * instance of this type.
 */
public interface LoggerFactory {
    Logger createLogger(String name, String filePath) throws Exception;
}
