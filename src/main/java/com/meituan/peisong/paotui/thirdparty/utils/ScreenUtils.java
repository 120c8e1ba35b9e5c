/*
 * Returns the display size in pixels from the window service's default display. Each dimension is
 * remembered in a static field after the first positive read, so later calls skip the system
 * lookup. A cached 0 means not yet known. Once a value is cached it is returned for the rest of
 * the process, so later display changes such as rotation are not seen. Each method first asks
 * PatchProxy for a redirect and returns that result if one applies.
 */
package com.meituan.peisong.paotui.thirdparty.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero marks an unset value. getScreenHeight leaves it at zero when the window service is
     * unavailable, so the next call tries again.
     */
    private static int screenHeight;
    private static int screenWidth;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e18f29406f54e299aae4be5b74c4e8d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e18f29406f54e299aae4be5b74c4e8d6", new Class[0], Void.TYPE);
        } else {
            screenHeight = 0;
            screenWidth = 0;
        }
    }

    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7844cb222a318061efb962455c0d0f3b", 4611686018427387904L, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7844cb222a318061efb962455c0d0f3b", new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // The context is used only on a cache miss. For example, once 1080 is stored, later calls
        // return 1080 without calling getSystemService.
        if (screenWidth > 0) {
            return screenWidth;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e1785ea6a640155a2e1d8d9e48d50927", 4611686018427387904L, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e1785ea6a640155a2e1d8d9e48d50927", new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        if (screenHeight > 0) {
            return screenHeight;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        return screenHeight;
    }
}
