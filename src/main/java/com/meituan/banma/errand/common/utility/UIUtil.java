/*
 * Caches the screen's display metrics in static fields, converts dp to pixels from the cached
 * density, and enlarges a view's touch target through its parent's TouchDelegate.
 * updateDisplayMetrics must run before dpToPx. Until then density is 0 and every conversion
 * returns 0.
 */
package com.meituan.banma.errand.common.utility;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UIUtil {
    /**
     * Written only by updateDisplayMetrics and 0 until its first successful call.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int densityDpi;
    public static float scaledDensity;

    public static void updateDisplayMetrics(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = UIUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15129354)) {
            PatchProxy.accessDispatch(args, null, redirect, 15129354);
            return;
        }
        // Missing resources or metrics return with every field untouched, keeping the last
        // successful values.
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        DisplayMetrics dm = res.getDisplayMetrics();
        if (dm == null) {
            return;
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        scaledDensity = dm.scaledDensity;
    }

    public static int dpToPx(float dp) {
        Object[] args = {Float.valueOf(dp)};
        ChangeQuickRedirect redirect = UIUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5847886)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 5847886);
        }
        // Adding 0.5 before truncation rounds positive results to the nearest pixel. For example,
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Reads live metrics instead of the cached screenWidth, so it works before
        // updateDisplayMetrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Widens the view's touch target by the given pixels on each side, through its parent. */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // The runnable runs later on the parent's queue, so the hit rect is read after work
        // already queued, such as a pending layout.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // For example, a hit rect of 100,100,140,140 widened by 20 on all sides becomes
                // 80,80,160,160.
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                // A parent holds a single TouchDelegate, so expanding another child of the same
                // parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
