package com.meituan.banma.locate.bean;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Keeps where the last network fix came from: the locator, its provider and the cell feature
 * string that the fix was built from.
 */
public class LocateSourceInfo {
    private static final LocateSourceInfo INSTANCE = new LocateSourceInfo();

    public String source;
    public String provider;
    public String cellFeature;
    public long time;

    public static LocateSourceInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void addInfoFromTencent(Context context, TencentLocation location, String cellFeature) {
        this.source = "tencent";
        this.provider = location.getProvider();
        this.cellFeature = cellFeature;
        this.time = location.getTime();
    }

    public synchronized void addInfoFromMt(Context context, MtLocation location, String cellFeature) {
        this.source = "meituan";
        this.provider = location.getProvider();
        this.cellFeature = cellFeature;
        this.time = location.getTime();
    }

    /** How long ago, in milliseconds, the wifi scan result was seen. */
    public static long getSubAge(ScanResult result) {
        return SystemClock.elapsedRealtime() - result.timestamp / 1000;
    }
}
