package com.meituan.crashreporter.thread;

/**
 * A unit of work that ThreadManager runs on its crash-reporter thread.
 */
public interface Task extends Runnable {
}
