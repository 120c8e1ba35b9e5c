/*
 * Declares one callback that receives a URL, a failure type string and a blank flag.
 */
package com.dianping.titans.service;

/**
 * 统计serviceWorker加载的接口回调
 */

public interface OnMonitorServiceWorkerListener {

    void onMonitor(String url, String failedType, boolean blank);
}
