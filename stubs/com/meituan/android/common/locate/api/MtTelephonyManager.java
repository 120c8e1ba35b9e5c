// Stand-in for the location SDK's privacy-checked telephony wrapper: with no privacy service
// here, each call goes to the system TelephonyManager it wraps.
package com.meituan.android.common.locate.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.util.List;

@SuppressLint("MissingPermission")
public class MtTelephonyManager {
    private final TelephonyManager manager;

    public MtTelephonyManager(TelephonyManager manager, Context context, String token) {
        this.manager = manager;
    }

    public CellLocation getCellLocation() {
        return manager.getCellLocation();
    }

    public List<CellInfo> getAllCellInfo() {
        return manager.getAllCellInfo();
    }
}
