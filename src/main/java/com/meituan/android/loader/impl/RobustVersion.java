/*
 * Turns a dotted version name into one int by giving each of up to four parts two decimal digits
 * of weight, and returns 0 when the name is empty.
 */
package com.meituan.android.loader.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RobustVersion {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int parseVersionCode() {
        Object[] objectArray1 = new Object[0];
        if(PatchProxy.isSupport(objectArray1, null, RobustVersion.changeQuickRedirect, true, "8bdb4316ada5bddc06a0e45f8187d1a0", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(objectArray1, null, RobustVersion.changeQuickRedirect, true, "8bdb4316ada5bddc06a0e45f8187d1a0");
        }
        String robustVersionName = "";
        if(TextUtils.isEmpty(robustVersionName)) {
            return 0;
        }
        // Trailing empty strings are dropped by split, so "1.2." yields two parts.
        String[] eles = robustVersionName.split("\\.");
        if(eles == null) {
            return 0;
        }
        // each dotted part is weighted by two decimal digits
        int[] bits = new int[4];
        bits[0] = 1000000;
        bits[1] = 10000;
        bits[2] = 100;
        bits[3] = 1;
        int version = 0;
        int i = 0;
        // Missing parts count as 0, and parts after the fourth are ignored. For example, "1.2.3"
        // gives 1*1000000 + 2*10000 + 3*100 = 1020300.
        while(i < bits.length) {
            int num = 0;
            if(i < eles.length) {
                try {
                    // A part that is not an integer leaves num at 0. For example, "1.x.3" gives
                    // 1000000 + 0 + 300 = 1000300.
                    num = Integer.parseInt(eles[i]);
                }
                catch(Throwable localThrowable) {
                }
            }
            version += num * bits[i];
            ++i;
        }
        return version;
    }
}
