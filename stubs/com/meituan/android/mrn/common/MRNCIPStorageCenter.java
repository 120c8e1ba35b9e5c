/* Stand-in for the MRN container's storage channel (its package is not in the project): the members that the project calls, on the app's storage library. */
package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/** The container's own key-value store. */
public class MRNCIPStorageCenter {
    private static final String CHANNEL = "mrn_default";

    public static CIPStorageCenter getStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, CHANNEL);
    }

    public static void a(Context context, String key, String value) {
        getStorageCenter(context).setString(key, value);
    }

    public static String b(Context context, String key, String defaultValue) {
        return getStorageCenter(context).getString(key, defaultValue);
    }
}
