package com.meituan.banma.paotui.logcattracker.baselog;

/**
 * Default factory that Logger keeps in a static field; it adds nothing to LoggerFactory.
 */
public class DefaultLoggerFactory implements LoggerFactory {

}
