/*
 * Supplies the SDK's own SharedPreferences file, and lets an installed patch through PatchProxy
 * supply a different result.
 */
package com.meituan.android.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SharedPreferenceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call opens the same file by name, so values written through one returned instance are
     * seen by later calls; MODE_PRIVATE limits it to the calling app, and context must be non-null
     * unless a patch takes the call.
     */
    public static SharedPreferences getSdkPreferences(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = SharedPreferenceUtils.changeQuickRedirect;
        // Hot-patch hook: delegate to the patched implementation when one is installed
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "20c1367b9dadbe3bcf1d35934c14932e",
                4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "20c1367b9dadbe3bcf1d35934c14932e");
        }
        return context.getSharedPreferences("sdk_data_set", Context.MODE_PRIVATE);
    }

}
