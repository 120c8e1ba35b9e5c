/*
 * Receives the start, end, failure and loaded-data events of an A/B test fetch.
 */
package com.meituan.android.paycommon.lib.abtest;

import java.util.List;

public interface ABTestListener {
    void onRequestStart();

    void onRequestFinal();

    void onRequestFail();

    void onDataLoaded(List<ABTest> abTests);
}
