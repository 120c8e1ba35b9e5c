/*
 * Static helpers that hand page opening to the page helper returned by
 * QuickPublishManager.getPageHelper() and map a platform id to its scheme name.
 */
package com.meituan.banma.errand.quickpublish.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickUrlUtils {
    /**
     * When set and PatchProxy.isSupport accepts a call, PatchProxy.accessDispatch handles it and
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes context, url and extra unchanged to openPageWithUrl; extra may be null, and how it is
     * used is up to the page helper.
     */
    public static void openUrl(@NonNull Context context, @NonNull String url, @Nullable String extra) {
        Object[] objArr = new Object[]{context, url, extra};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "93e7ecbd2cd76edefc89b2790bbf44be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "93e7ecbd2cd76edefc89b2790bbf44be");
        } else
            QuickPublishManager.getPageHelper().openPageWithUrl(context, url, extra);
    }

    /**
     * Passes page and its integer code to openPageWithCode, with no checks here.
     */
    public static void openUrlWithType(@NonNull Context context, @NonNull String page, int code) {
        Object[] objArr = new Object[]{context, page, Integer.valueOf(code)};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b34a7dbdfd16fe159e62abd64352cdba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b34a7dbdfd16fe159e62abd64352cdba");
        } else
            QuickPublishManager.getPageHelper().openPageWithCode(context, page, code);
    }

    /**
     * Only id 3 has a scheme; every other id gets an empty string rather than null, e.g. 1 gives
     * "", so callers can test with TextUtils.isEmpty.
     */
    public static String getPlatformScheme(int platformId) {
        Object[] objArr = new Object[]{Integer.valueOf(platformId)};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5250685a06ddc686cc128661f0174a84", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5250685a06ddc686cc128661f0174a84");
        } else if (platformId != 3) {
            return "";
        } else {
            return "meituan";
        }
    }
}
