// Stand-in for the location SDK's privacy-checked Wi-Fi wrapper: with no privacy service here,
// each call goes to the system WifiManager it wraps.
package com.meituan.android.common.locate.api;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class MtWifiManager {
    private final WifiManager manager;

    public MtWifiManager(WifiManager manager, Context context, String token) {
        this.manager = manager;
    }

    public List<ScanResult> getScanResults() {
        return manager.getScanResults();
    }

    public WifiInfo getConnectionInfo() {
        return manager.getConnectionInfo();
    }

    public boolean startScan() {
        return manager.startScan();
    }
}
