/*
 * Declares two sinks that take a category, level and text: normal and local.
 */
package com.dianping.codelog.Appender;

/**
 * 日志输出接口
 */
public interface Appender {
    void append(String category, String level, String string);

    void appendLocal(String category, String level, String string);
}
