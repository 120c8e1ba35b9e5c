/*
 * Checks whether a promotion tag, once lowercased, equals a given value, and lets an installed
 * patch through PatchProxy replace the whole check.
 */
package com.meituan.android.pay.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 活动优惠工具类.
 */
public class PromotionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only promotionTag is lowercased and matchValue is compared as given, so ("VIP", "vip") gives
     * true but ("vip", "VIP") gives false; a null or empty tag returns false before toLowerCase
     * can run on it.
     */
    public static boolean isLowerCaseMatch(String promotionTag, String matchValue) {
        Object[] args = {promotionTag, matchValue};
        ChangeQuickRedirect changeQuickRedirect = PromotionUtils.changeQuickRedirect;
        // Hot-patch hook: delegate to the patched implementation when one is installed
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "760a7c06911b342dc1ed38dc12abfb1d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "760a7c06911b342dc1ed38dc12abfb1d");
        }
        return !TextUtils.isEmpty(promotionTag) && TextUtils.equals(promotionTag.toLowerCase(), matchValue);
    }
}
