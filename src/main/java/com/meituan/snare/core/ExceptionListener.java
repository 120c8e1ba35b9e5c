package com.meituan.snare.core;

/**
 * Told of each exception that a catcher sees: its type (-1 for a Java exception), the name of the
 * thread it happened on, the thread that reports it, and the error.
 */
public interface ExceptionListener {
    void onException(int type, String threadName, Thread thread, Throwable throwable);
}
