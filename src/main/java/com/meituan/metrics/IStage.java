package com.meituan.metrics;

/**
 * The launch stage that the metrics environment keeps for its process.
 */
public interface IStage {
}
