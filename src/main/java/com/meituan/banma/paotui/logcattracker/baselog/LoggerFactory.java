package com.meituan.banma.paotui.logcattracker.baselog;

/**
 * Declares no methods. Logger keeps a DefaultLoggerFactory instance of this type.
 */
public interface LoggerFactory {
}
