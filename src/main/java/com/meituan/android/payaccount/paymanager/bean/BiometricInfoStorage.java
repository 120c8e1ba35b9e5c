/*
 * Keeps one biometric page record per user in a process-wide singleton. The singleton is saved as
 * a serialized object file, and a version string in SharedPreferences decides whether that file is
 * used. getInstance restores the file only when the stored version matches; otherwise it starts
 * empty and writes that. updateBiometricPageInfo stamps the version, then either replaces the
 * current user's record or appends one, and saves the whole object again. The user is read from
 * MTPayConfig at each call, and records are matched by userId.
 */
package com.meituan.android.payaccount.paymanager.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 生物识别页面历史信息，针对不同用户保存历史记录
 */
public class BiometricInfoStorage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name of the SharedPreferences file that holds the cache version.
     */
    public static final String SP_BIOMETRIC = "biometric";
    /**
     * Key in that file for the version string that is compared with "5.3.1".
     */
    public static final String VERSION_KEY = "sdkversion";
    public static final long serialVersionUID = 1664613977347802847L;
    /**
     * Shared singleton; every save writes this object, not the receiver.
     */
    public static BiometricInfoStorage instance;
    /**
     * File path for saves after creation. getInstance uses its own argument only for the first
     * restore and save and does not store it here, so this is set through setCacheDir or comes
     * from a restored file.
     */
    public String cacheDir;
    /**
     * One entry per user; it can be null on a new or restored object, so reads go through
     * getBiometricPageItem.
     */
    public ArrayList<BiometricPageData> biometricDataList;

    /**
     * The first call builds the instance and later calls return it unchanged, ignoring their
     * arguments. Example: a stored version of "" fails the check, so the file is not read; a new
     * empty object is written to cacheDir and kept.
     */
    @MTPaySuppressFBWarnings
    public static BiometricInfoStorage getInstance(Context context, String cacheDir) {
        // When a Robust patch is registered for this method, the call goes to the patch and its
        // result is returned instead of running the body; the same check opens each method here.
        if (PatchProxy.isSupport(new Object[]{context, cacheDir}, null, changeQuickRedirect, true, "c05bc4dc7f40a393fb3e01e9a73675c6", 4611686018427387904L)) {
            return (BiometricInfoStorage) PatchProxy.accessDispatch(new Object[]{context, cacheDir}, null, changeQuickRedirect, true, "c05bc4dc7f40a393fb3e01e9a73675c6");
        }
        if (instance == null) {
            BiometricInfoStorage biometricInfo = null;
            if (checkCacheVersion(context)) {
                biometricInfo = (BiometricInfoStorage) FileUtils.restoreObject(cacheDir);
            }
            // Covers both a version mismatch and a restore that yields null, so the instance is
            // never null.
            if (biometricInfo == null) {
                biometricInfo = new BiometricInfoStorage();
                FileUtils.saveObject(cacheDir, biometricInfo);
            }
            instance = biometricInfo;
        }
        return instance;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void updateBiometricPageInfo(Context context, BiometricPageData pageInfo) {
        if (PatchProxy.isSupport(new Object[]{context, pageInfo}, this, changeQuickRedirect, false, "2d3d35c9eaf8a9fdba3bbd730a66237c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, pageInfo}, this, changeQuickRedirect, false, "2d3d35c9eaf8a9fdba3bbd730a66237c");
            return;
        }
        // Stamping the version here lets the next process start accept the file saved below.
        updateCacheVersion(context);
        // Index of the current user's existing record, or -1 when there is none.
        int position = lastCachePosition(MTPayConfig.getInstance().getUserId());
        if (position >= 0) {
            // An existing record is replaced in place, keeping one record per user.
            setBiometricPageInfoListAtPosition(position, pageInfo);
        } else {
            appendBiometricPageInfo(pageInfo);
        }
    }

    /**
     * Returns the current user's record, or null if none is stored; it reads memory only, not the
     * file.
     */
    public BiometricPageData getBiometricPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d68f89f438b300b62fda2b1bf37ab947", 4611686018427387904L)) {
            return (BiometricPageData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d68f89f438b300b62fda2b1bf37ab947");
        }
        int position = lastCachePosition(MTPayConfig.getInstance().getUserId());
        if (position >= 0) {
            return getBiometricPageItem().get(position);
        }
        return null;
    }

    /**
     * Adds a record for a user not yet in the list, then writes the whole singleton to cacheDir.
     */
    private void appendBiometricPageInfo(BiometricPageData pageInfo) {
        if (PatchProxy.isSupport(new Object[]{pageInfo}, this, changeQuickRedirect, false, "642d1544323e8ec6007b59576f1d8ca0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfo}, this, changeQuickRedirect, false, "642d1544323e8ec6007b59576f1d8ca0");
            return;
        }
        biometricDataList = getBiometricPageItem();
        biometricDataList.add(pageInfo);
        FileUtils.saveObject(cacheDir, instance);
    }

    private void setBiometricPageInfoListAtPosition(int position, BiometricPageData pageInfo) {
        if (PatchProxy.isSupport(new Object[]{position, pageInfo}, this, changeQuickRedirect, false, "446ab5701671e0c8196562cbf2d2a93b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position, pageInfo}, this, changeQuickRedirect, false, "446ab5701671e0c8196562cbf2d2a93b");
            return;
        }
        // An empty list or an out-of-range position is ignored silently, and nothing is saved in
        // that case.
        if (CollectionUtils.isEmpty(biometricDataList) || biometricDataList.size() <= position) {
            return;
        }
        biometricDataList.set(position, pageInfo);
        // Passes the same list back, which only triggers the save.
        setBiometricPageInfoList(biometricDataList);
    }

    private void setBiometricPageInfoList(ArrayList<BiometricPageData> bitmetricSetting) {
        if (PatchProxy.isSupport(new Object[]{bitmetricSetting}, this, changeQuickRedirect, false, "c807f39bdf3690619ae6ec2a0c9b46bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmetricSetting}, this, changeQuickRedirect, false, "c807f39bdf3690619ae6ec2a0c9b46bd");
            return;
        }
        // A null argument becomes an empty list, so later reads never see null.
        biometricDataList = bitmetricSetting == null ? new ArrayList<BiometricPageData>(): bitmetricSetting;
        FileUtils.saveObject(cacheDir, instance);
    }

    private static boolean checkCacheVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a22d16eff79689d4191e01fe812830f3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a22d16eff79689d4191e01fe812830f3");
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_BIOMETRIC, Context.MODE_PRIVATE);
        // Only an exact match counts. A missing key yields "" and fails the check, so the next
        // getInstance does not read the existing file.
        if ("5.3.1".equals(preferences.getString(VERSION_KEY, ""))) {
            return true;
        }
        return false;
    }

    private void updateCacheVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d5205f0c87f57c7e64ad5915a02c01b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d5205f0c87f57c7e64ad5915a02c01b8");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_BIOMETRIC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(VERSION_KEY, "5.3.1");
        editor.apply();
    }

    /**
     * Scans the list and returns the first index whose userId equals uid, or -1. TextUtils.equals
     * treats two nulls as equal, so a null uid matches a record whose userId is null. Example:
     * userIds [a, b] with uid b give 1.
     */
    private int lastCachePosition(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "01cbf647ee3622b0bd2eb17e92f0a750", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "01cbf647ee3622b0bd2eb17e92f0a750");
        }
        ArrayList<BiometricPageData> biometricDataList = getBiometricPageItem();
        int count = biometricDataList.size();
        for (int i = 0; i < count; i++) {
            BiometricPageData s = biometricDataList.get(i);
            if (TextUtils.equals(uid, s.getUserId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates the list on first use so callers can iterate and add without null checks.
     */
    private ArrayList<BiometricPageData> getBiometricPageItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ead6438fd9cb8fb6cb36a3cc76b9397", 4611686018427387904L)) {
            return (ArrayList<BiometricPageData>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ead6438fd9cb8fb6cb36a3cc76b9397");
        }
        if (biometricDataList == null) {
            biometricDataList = new ArrayList<>();
        }
        return biometricDataList;
    }
}
