/*
 * Turns a platform Wi-Fi scan into SimpleWifiSignal values, with each BSSID converted to a long by
 * MacUtil, and hands the full list to the shared WifiAgeCache.
 */
package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MacUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiScanUpdater {

    /**
     * Static synchronized, so concurrent scans are converted and submitted one at a time; null or
     * empty results are logged and then ignored, leaving the cache as it was.
     */
    public static synchronized void updateWifis(List<ScanResult> results) {
        LogUtils.log("updateWifis[all]", results);
        if (results == null || results.isEmpty()) {
            return;
        }

        List<WifiSignal> wifis = new ArrayList<>(results.size());
        for (ScanResult result : results) {
            wifis.add(new SimpleWifiSignal(MacUtil.macToLong(result.BSSID), result.level));
        }
        WifiAgeCache.getInstance().updateEntries(wifis);
    }

    //用于内部WifiAgeCache的WifiSignal机制
    public static class SimpleWifiSignal implements WifiSignal {
        public long mac;
        public int level;

        public SimpleWifiSignal(long mac, int level) {
            this.mac = mac;
            this.level = level;
        }

        @Override
        public long getMac() {
            return mac;
        }

        @Override
        public int getLevel() {
            return level;
        }
    }

}
