/*
 * Delivers one Wi-Fi scan outcome per callback. A broadcast receiver reacts to the SCAN_RESULTS
 * action, records the time and makes the model read, sort and hand results to its callback.
 * notifyCallback then clears the callback and unregisters the receiver. Result codes: 1 when
 * triggered by a broadcast, 0 otherwise, -102 when reading threw, -103 when no wifi manager
 * exists. Codes 0 and 1 go to onScanResults, the rest to onScanFailed. The wifi manager is created
 * lazily through the privacy layer using requesterTag, then reused.
 */
package com.meituan.banma.base.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BmWifiScanModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so all instances share it. It holds SystemClock.elapsedRealtime, counted since boot
     * including deep sleep, from the latest SCAN_RESULTS broadcast.
     */
    public static long lastScanTime;

    public static long previousScanTime;

    public static int maxResults = 25;

    /**
     * Used only when the manager is first created; changing it afterwards does not affect the
     * cached manager.
     */
    public String requesterTag;

    /**
     * Cleared after each delivery, so another result needs a newly assigned callback.
     */
    public WifiScanCallback callback;

    public wifiScanResultListener resultListener;

    public MtWifiManager wifiManager;

    /**
     * A static nested class holds the model only through the model field, which must be set before
     * a SCAN_RESULTS broadcast arrives.
     */
    static class wifiScanResultListener extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BmWifiScanModel model;

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] args = {context, intent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5152594)) {
                PatchProxy.accessDispatch(args, this, redirect, 5152594);
            } else if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                LogUtils.info("BmWifiScanModel", "intent or its action is null");
            } else if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
                LogUtils.info("BmWifiScanModel", "wifi scan result available new");
                // Updated before notifyCallback, so the time is recorded even when no callback is
                // waiting.
                lastScanTime = SystemClock.elapsedRealtime();
                this.model.notifyCallback(true);
            }
        }
    }

    private MtWifiManager getWifiManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7903586)) {
            return (MtWifiManager) PatchProxy.accessDispatch(args, this, redirect, 7903586);
        }
        // Created once and cached; if creation yields null, the next call tries again.
        if (this.wifiManager == null) {
            this.wifiManager = Privacy.createWifiManager(getContext(), this.requesterTag);
        }
        return this.wifiManager;
    }

    private Context getContext() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7708692)) {
            return (Context) PatchProxy.accessDispatch(args, this, redirect, 7708692);
        }
        // Always returns the application context derived from CommonAgent's context.
        return CommonAgent.getContext().getApplicationContext();
    }

    private Pair<Integer, List<ScanResult>> collectScanResults(boolean isOnReceive) {
        Object[] args = {Byte.valueOf(isOnReceive ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5249964)) {
            return (Pair) PatchProxy.accessDispatch(args, this, redirect, 5249964);
        }
        List<ScanResult> allScanResults = null;
        // Starts as 1 for broadcast-triggered reads and 0 otherwise; an exception below replaces
        // it with -102.
        int resultCode = isOnReceive ? 1 : 0;
        MtWifiManager manager = getWifiManager();
        if (manager == null) {
            // Without a manager, no read is attempted and -103 comes back with a null list.
            return new Pair<>(-103, null);
        }

        try {
            allScanResults = manager.getScanResults();
            // A null or empty list is returned unsorted with the success code.
            if (allScanResults != null && !allScanResults.isEmpty()) {
                // 按信号强度从强到弱排序
                Collections.sort(allScanResults, new Comparator<ScanResult>() {

                    @Override
                    public int compare(ScanResult lhs, ScanResult rhs) {
                        return compareByLevel(lhs, rhs);
                    }

                    int compareByLevel(ScanResult lhs, ScanResult rhs) {
                        // A higher level (in dBm) sorts first. Example: lhs -40, rhs -70 gives -70
                        // - (-40) = -30, so lhs stays ahead.
                        return rhs.level - lhs.level;
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error("BmWifiScanModel", e);
            resultCode = -102;
        }

        return new Pair<>(resultCode, allScanResults);
    }

    private void unregisterScanReceiver() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1238061)) {
            PatchProxy.accessDispatch(args, this, redirect, 1238061);
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws; this is logged and
            // swallowed, so repeated calls only log.
            getContext().unregisterReceiver(this.resultListener);
        } catch (Exception e) {
            LogUtils.error("BmWifiScanModel", e.getMessage());
        }
    }

    private void notifyCallback(boolean isOnReceive) {
        Object[] args = {Byte.valueOf(isOnReceive ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8586587)) {
            PatchProxy.accessDispatch(args, this, redirect, 8586587);
        } else if (this.callback != null) {
            Pair<Integer, List<ScanResult>> pair = collectScanResults(isOnReceive);
            // Only 0 and 1 count as success; -102 and -103 are failures.
            if (pair.first.intValue() == 0 || pair.first.intValue() == 1) {
                this.callback.onScanResults(pair.first.intValue(), pair.second);
            } else {
                this.callback.onScanFailed(pair.first.intValue());
            }
            // Cleared before unregistering, so any later broadcast reaching this model delivers
            // nothing.
            this.callback = null;
            unregisterScanReceiver();
        }
    }
}
