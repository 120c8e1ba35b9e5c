/*
 * Reads and writes the quick-publish switches kept in QuickPrefs and keeps no state of its own, so
 * each getter reads the stored flag afresh. isEnabled reads the config flag, isAutoPublish the
 * setting flag that setEnabled writes, and isFullyEnabled needs both. getInstance hands out one
 * instance per capture key.
 */
package com.meituan.banma.errand.quickpublish.model;

import android.text.TextUtils;

import com.meituan.banma.errand.common.model.BaseModel;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickSettingsModel extends BaseModel {
    /**
     * When set and PatchProxy.isSupport accepts a call, PatchProxy.accessDispatch handles it and
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static QuickSettingsModel instance;
    /**
     * The capture key the current instance was built under; a change of key makes getInstance
     * build a new instance.
     */
    public static String platformKey;

    // Rebuilds the instance whenever the capture key changes.
    public static QuickSettingsModel getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickSettingsModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "762cfe6a8c13db18aa308ebcee538155", 4611686018427387904L)) {
            return (QuickSettingsModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "762cfe6a8c13db18aa308ebcee538155");
        }
        String key = CaptureFactory.getCurrentKey();
        // The null check matters on the first call: platformKey starts null, so with a null
        // current key the key test alone would pass and no instance would be built.
        if (instance == null || !TextUtils.equals(platformKey, key)) {
            synchronized (QuickSettingsModel.class) {
                instance = new QuickSettingsModel();
                platformKey = key;
            }
        }
        return instance;
    }

    /**
     * Returns the stored config flag; nothing in this class writes it.
     */
    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickSettingsModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9fdabda48f92072f7a93c5f238183153", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9fdabda48f92072f7a93c5f238183153")).booleanValue();
        }
        return QuickPrefs.isMeituanConfigEnabled();
    }

    /**
     * Returns the stored setting flag, the one setEnabled writes.
     */
    public boolean isAutoPublish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickSettingsModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1b75a5cfb32ea8e5cecc2bd0115fd6d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1b75a5cfb32ea8e5cecc2bd0115fd6d")).booleanValue();
        }
        return QuickPrefs.isMeituanSettingEnabled();
    }

    /**
     * Writes only the auto-publish flag that isAutoPublish reads (the settings screen's switch). The
     * enabled flag read by isEnabled is a config flag and is left as stored.
     */
    public void setEnabled(boolean enabled) {
        // The boolean goes to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        Object[] objArr = new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = QuickSettingsModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ac0719b1073db6301e20072b7efab93d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ac0719b1073db6301e20072b7efab93d");
            return;
        }
        QuickPrefs.setMeituanSettingEnabled(enabled);
    }

    /**
     * True only if both stored flags are true; e.g. config on and setting off gives false even
     * though isEnabled returns true.
     */
    public boolean isFullyEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickSettingsModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24b2d525270448f9ee16177838b2b8d3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24b2d525270448f9ee16177838b2b8d3")).booleanValue();
        }
        return QuickPrefs.isMeituanConfigEnabled() && QuickPrefs.isMeituanSettingEnabled();
    }

    /**
     * Returns the stored privacy-phone flag from QuickPrefs; nothing here writes it.
     */
    public boolean isRemembered() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickSettingsModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84eff6d31e3f01973252adade24474e0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84eff6d31e3f01973252adade24474e0")).booleanValue();
        }
        return QuickPrefs.isPrivacyPhoneEnabled();
    }
}
