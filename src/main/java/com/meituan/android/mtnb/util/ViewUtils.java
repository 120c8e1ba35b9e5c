/*
 * Converts density-independent pixels to physical pixels using the display density from the given
 * context.
 */
package com.meituan.android.mtnb.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * dp转换px
     */
    public static int dpToPx(Context context, int dpValue) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, dpValue}, null, changeQuickRedirect, true, 4102)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, dpValue}, null, changeQuickRedirect, true, 4102);
        }
        // Without a context no density is known, so the dp value is returned unchanged: 3 stays 3.
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // The result is rounded to the nearest pixel: 3 dp at density 1.5 gives 5.
            return (int) (dpValue * scale + 0.5f);
        }
        return dpValue;
    }
}
