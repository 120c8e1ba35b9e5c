/*
 * Reads and writes quick-publish flags and the current shop from two SPUtil stores. Config flags
 * come from one fixed store created at class load and default to false. User flags and the shop
 * JSON come from a store whose name ends in the current CaptureFactory channel, so each channel
 * keeps its own separate values. getCurrentShop parses the stored JSON through GsonUtils and
 * clears the stored value when the result has no id.
 */
package com.meituan.banma.errand.quickpublish.utility;

import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.GsonUtils;
import com.meituan.banma.errand.common.utility.SPUtil;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every config getter and never reassigned in this class.
     */
    public static SPUtil configPrefs = new SPUtil("errand_quick_config");
    /**
     * The channel that cachedUserPrefs was built for. getUserPrefs only ever updates the two
     * fields together.
     */
    public static String cachedUserKey;
    public static SPUtil cachedUserPrefs;

    public static boolean isMeituanConfigEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads the config store, so the result is the same for every channel. A missing key gives
        // false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d7d55228c4612664be57b7caaa623acc", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d7d55228c4612664be57b7caaa623acc")).booleanValue() : getConfigPrefs().getBoolean("quick_meituan_config", false);
    }

    public static String getCurrentShopJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns null if nothing was ever stored, or an empty string after getCurrentShop has
        // cleared a bad entry.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cce7e47b4386eb1e47646c4025b1e5f8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cce7e47b4386eb1e47646c4025b1e5f8") : getUserPrefs().getString("meituan_current_shop", null);
    }

    public static ShopBean getCurrentShop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fd52c006ec34c22e8b3f98667549e0f7", 4611686018427387904L)) {
            return (ShopBean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fd52c006ec34c22e8b3f98667549e0f7");
        }
        String currentShopJson = getCurrentShopJson();
        // Catches both the never-set null and the empty string written below, so a cleared entry
        // returns null without being parsed again.
        if (TextUtils.isEmpty(currentShopJson)) {
            return null;
        }
        ShopBean shopBean = GsonUtils.fromJson(currentShopJson, ShopBean.class);
        // JSON that parses to null, or to a shop with an empty id, is overwritten with an empty
        // string. The bad value is then dropped once instead of being parsed on every call.
        if (shopBean == null || TextUtils.isEmpty(shopBean.id)) {
            setCurrentShopJson("");
            return null;
        }
        return shopBean;
    }

    public static void setCurrentShopJson(String shopJson) {
        Object[] objArr = {shopJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a4a05514f1da7601f31a6f12aadba67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a4a05514f1da7601f31a6f12aadba67");
        } else {
            // Writes to the store of whichever channel is active at call time. A shop saved under
            // one channel is not seen after switching to another.
            getUserPrefs().putString("meituan_current_shop", shopJson);
        }
    }

    public static boolean isPrivacyPhoneEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The key contains a space, so any writer must use exactly the same string. A missing key
        // gives false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "72ef83d28bacb0b80cc02ba4fe9f310a", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "72ef83d28bacb0b80cc02ba4fe9f310a")).booleanValue() : getConfigPrefs().getBoolean("use_meituan privacy_phone", false);
    }

    public static boolean isMeituanSettingEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9fe7b2e8acd62bb41c34a85829470e6d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9fe7b2e8acd62bb41c34a85829470e6d")).booleanValue();
        }
        // Defaults to true, so a new channel store reports the setting enabled until false is
        // written.
        return getUserPrefs().getBoolean("quick_meituan_setting_v2", true);
    }

    public static void setMeituanSettingEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d0e8f431613386076f34355213a37097", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d0e8f431613386076f34355213a37097");
        } else {
            getUserPrefs().putBoolean("quick_meituan_setting_v2", enabled);
        }
    }

    public static boolean shouldShowBindGuide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Also defaults to true: the guide shows in each channel until setShowBindGuide(false) is
        // stored for that channel.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "df1495b5d6b051c4dd5233c1fb058d28", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "df1495b5d6b051c4dd5233c1fb058d28")).booleanValue() : getUserPrefs().getBoolean("show_quick_bind_guide_for_app", true);
    }

    public static void setShowBindGuide(boolean show) {
        Object[] objArr = {new Byte(show ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e91363a7c39d89848b594b12636fe150", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e91363a7c39d89848b594b12636fe150");
        } else {
            getUserPrefs().putBoolean("show_quick_bind_guide_for_app", show);
        }
    }

    // Per-user preferences, recreated whenever the user key changes
    private static SPUtil getUserPrefs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "990904725312ad63627320e2696bbc21", 4611686018427387904L)) {
            return (SPUtil) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "990904725312ad63627320e2696bbc21");
        }
        String channel = CaptureFactory.getChannel();
        // Builds a new store only on the first call or when the channel differs from
        // cachedUserKey. TextUtils.equals treats two nulls as equal, and String.format prints a
        // null channel as null. So channel "abc" gives errand_quick_user_abc, and a null channel
        // gives errand_quick_user_null.
        if (cachedUserPrefs == null || !TextUtils.equals(cachedUserKey, channel)) {
            cachedUserPrefs = new SPUtil(String.format("%s_%s", "errand_quick_user", channel));
            cachedUserKey = channel;
        }
        return cachedUserPrefs;
    }

    private static SPUtil getConfigPrefs() {
        return configPrefs;
    }
}
