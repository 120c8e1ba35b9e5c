/*
 * Receives one scan outcome: success code 0 or 1 with results sorted strongest signal first, or a
 * failure code.
 */
package com.meituan.banma.base.common.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanCallback {
    void onScanResults(int resultCode, List<ScanResult> scanResults);

    void onScanFailed(int resultCode);
}
