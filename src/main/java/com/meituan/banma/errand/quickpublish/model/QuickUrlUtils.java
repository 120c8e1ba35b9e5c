/*
 * Helpers that open pages through the page helper registered with QuickPublishManager, plus a
 * lookup of a platform's scheme name. The two open methods pass their arguments straight through,
 * one with an optional second string and one with an integer code. getPlatformScheme has one fixed
 * scheme string, for platform 3, and returns an empty string for any other id.
 */
package com.meituan.banma.errand.quickpublish.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * str2 may be null and is passed on unchanged; how it is used depends on the page helper.
     */
    public static void openUrl(@NonNull Context context, @NonNull String str, @Nullable String str2) {
        Object[] objArr = new Object[]{context, str, str2};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "93e7ecbd2cd76edefc89b2790bbf44be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "93e7ecbd2cd76edefc89b2790bbf44be");
        } else
            QuickPublishManager.getPageHelper().openPageWithUrl(context, str, str2);
    }

    public static void openUrlWithType(@NonNull Context context, @NonNull String str, int i) {
        Object[] objArr = new Object[]{context, str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b34a7dbdfd16fe159e62abd64352cdba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b34a7dbdfd16fe159e62abd64352cdba");
        } else
            QuickPublishManager.getPageHelper().openPageWithCode(context, str, i);
    }

    /**
     * For example, getPlatformScheme(3) returns the fixed scheme, while getPlatformScheme(0)
     * returns an empty string, never null.
     */
    public static String getPlatformScheme(int i) {
        Object[] objArr = new Object[]{Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5250685a06ddc686cc128661f0174a84", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5250685a06ddc686cc128661f0174a84");
        } else if (i != 3) {
            return "";
        } else {
            return "meituan";
        }
    }
}
