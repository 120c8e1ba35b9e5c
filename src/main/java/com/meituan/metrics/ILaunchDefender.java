package com.meituan.metrics;

/**
 * The launch defence that the metrics environment hands out.
 */
public interface ILaunchDefender {
}
