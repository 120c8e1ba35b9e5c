package com.meituan.banma.paotui.logcattracker.baselog;

/**
 * Default factory that Logger keeps in a static field: a logger with no handler, whatever the path.
 */
public class DefaultLoggerFactory implements LoggerFactory {

    @Override
    public Logger createLogger(String name, String filePath) {
        return new Logger(name);
    }
}
