/*
 * Supplies a retry attempt count and a delay in milliseconds between attempts.
 */
package com.meituan.android.common.babel.network;

public interface NetStrategy {

    int getRetryCount();

    long getRetryDelay();
}
