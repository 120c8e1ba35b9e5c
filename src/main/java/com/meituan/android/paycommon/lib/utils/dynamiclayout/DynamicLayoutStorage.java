/*
 * Stores DynamicLayoutInfo entries keyed by user id in a process-wide singleton that is serialized
 * to a file and restored from it. getInstance restores the file only when a SharedPreferences
 * marker holds "5.3.1"; otherwise it starts empty and saves that empty object.
 * updataDynamicLayoutInfoList writes the marker, then replaces the entry whose user id matches the
 * value from MTPayConfig.a().j() or appends a new one, saving the whole instance to cacheDir after
 * each change. getDynamicLayoutInfo reads the entry for that same id. Saves after getInstance go
 * to cacheDir, which only setCacheDir assigns.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayoutInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

@JsonBean
public final class DynamicLayoutStorage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 1L;

    /**
     * Process-wide instance built lazily by getInstance; each save serializes this object.
     */
    public static DynamicLayoutStorage instance;

    public static final String CACHE_VERSION_SP_NAME = "cache_version_sp_name";  // 版本缓存文件名
    public static final String CACHE_VERSION = "cache_version"; // 版本号

    public ArrayList<DynamicLayoutInfo> dynamicLayoutInfoList;
    /**
     * File path used by every save after getInstance; it stays null until setCacheDir is called,
     * because getInstance saves to its objectDir argument instead. Being a non-transient field, it
     * is serialized with the object, so a restored instance keeps the path it was saved with.
     */
    public String cacheDir;

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @MTPaySuppressFBWarnings
    public static DynamicLayoutStorage getInstance(Context context, String objectDir) {
        if (PatchProxy.isSupport(new Object[]{context, objectDir}, null, changeQuickRedirect, true, "7fd20b9f1de6b9d9472b67d1dee4735f", 4611686018427387904L)) {
            return (DynamicLayoutStorage) PatchProxy.accessDispatch(new Object[]{context, objectDir}, null, changeQuickRedirect, true, "7fd20b9f1de6b9d9472b67d1dee4735f");
        }
        // Only the first call builds the instance; later calls return it and ignore both
        // arguments.
        if (null == instance) {
            DynamicLayoutStorage storage = null;
            // A missing or different version marker skips the file entirely; a null result from
            // restoreObject also falls through to a fresh, empty object that is written back to
            // objectDir.
            if (checkCacheVersion(context)) {
                storage = (DynamicLayoutStorage) FileUtils.restoreObject(objectDir);
            }
            if (null == storage) {
                storage = new DynamicLayoutStorage();
                FileUtils.saveObject(objectDir, storage);
            }
            instance = storage;
        }
        return instance;
    }

    public void updataDynamicLayoutInfoList(Context context, DynamicLayoutInfo dynamicLayoutInfo) {
        if (PatchProxy.isSupport(new Object[]{context, dynamicLayoutInfo}, this, changeQuickRedirect, false, "1b3e23f3dffc4eacc1f0983bdbae97b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, dynamicLayoutInfo}, this, changeQuickRedirect, false, "1b3e23f3dffc4eacc1f0983bdbae97b3");
            return;
        }
        // The marker is written before the list is saved, so on a later start getInstance will
        // accept the file this call writes.
        updataCacheVersion(context);
        // lastCachedPosition returns -1 when no entry matches, which routes to append; a match at
        // index 2, say, replaces element 2 in place.
        int position = lastCachedPosition(MTPayConfig.a().j());
        if (position >= 0) {
            setDynamicLayoutInfoListAtPosition(position, dynamicLayoutInfo);
        } else {
            appendDynamicLayoutInfo(dynamicLayoutInfo);
        }
    }

    /**
     * Returns null when no entry has the user id from MTPayConfig.a().j(); nothing is saved on
     * this path.
     */
    public DynamicLayoutInfo getDynamicLayoutInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c5b42bf4002358d4522f6aaab4c0deae", 4611686018427387904L)) {
            return (DynamicLayoutInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c5b42bf4002358d4522f6aaab4c0deae");
        }
        int position = lastCachedPosition(MTPayConfig.a().j());
        if (position >= 0)
            return getDynamicLayoutInfoList().get(position);
        return null;
    }

    private ArrayList<DynamicLayoutInfo> getDynamicLayoutInfoList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1918c69b4188def69933477d087be929", 4611686018427387904L)) {
            return (ArrayList<DynamicLayoutInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1918c69b4188def69933477d087be929");
        }
        // Lazily creates the list, since a freshly built or restored object may hold null here.
        if (null == dynamicLayoutInfoList) {
            dynamicLayoutInfoList = new ArrayList<>();
        }
        return dynamicLayoutInfoList;
    }

    private void setDynamicLayoutInfoList(ArrayList<DynamicLayoutInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "2e617fa9aa8a3dd8c1e5db12b43ebc28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "2e617fa9aa8a3dd8c1e5db12b43ebc28");
            return;
        }
        // Each save rewrites the whole serialized object, not just the changed entry.
        dynamicLayoutInfoList = (null == list) ? new ArrayList<>() : list;
        FileUtils.saveObject(cacheDir, instance);
    }

    private void appendDynamicLayoutInfo(DynamicLayoutInfo dynamicLayoutInfo) {
        if (PatchProxy.isSupport(new Object[]{dynamicLayoutInfo}, this, changeQuickRedirect, false, "d24ad347a0c528da9a8b1c8ac7684096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamicLayoutInfo}, this, changeQuickRedirect, false, "d24ad347a0c528da9a8b1c8ac7684096");
            return;
        }
        dynamicLayoutInfoList = getDynamicLayoutInfoList();
        dynamicLayoutInfoList.add(dynamicLayoutInfo);
        FileUtils.saveObject(cacheDir, instance);
    }

    private int lastCachedPosition(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, "cd3ec71d09b7a5a20b77c131298b7dfa", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, "cd3ec71d09b7a5a20b77c131298b7dfa");
        }
        ArrayList<DynamicLayoutInfo> list = getDynamicLayoutInfoList();
        int count = list.size();
        // Linear scan returning the first match; TextUtils.equals treats two nulls as equal, so a
        // null id matches an entry whose getUserId is null.
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(userId, list.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    private void setDynamicLayoutInfoListAtPosition(int position, DynamicLayoutInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, "1a01299d25af44574797921ddef77a53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, "1a01299d25af44574797921ddef77a53");
            return;
        }
        // The index is written only while it lies inside the list and the CollectionUtils check
        // passes; otherwise the call does nothing and nothing is saved.
        if (!CollectionUtils.a(dynamicLayoutInfoList) && dynamicLayoutInfoList.size() > position) {
            dynamicLayoutInfoList.set(position, info);
            setDynamicLayoutInfoList(dynamicLayoutInfoList);
        }
    }

    private static boolean checkCacheVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c645727b185efeaff2f6d9b50cff9d06", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c645727b185efeaff2f6d9b50cff9d06");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_VERSION_SP_NAME, Context.MODE_PRIVATE);
        // An absent key reads as the empty default, which fails the comparison, so a first run
        // never restores from file.
        if ("5.3.1".equals(sharedPreferences.getString(CACHE_VERSION, ""))) {
            return true;
        }
        return false;
    }

    private void updataCacheVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3a0269841cfad18093a9ed93e2036b9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3a0269841cfad18093a9ed93e2036b9d");
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(CACHE_VERSION_SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(CACHE_VERSION, "5.3.1");
        // apply commits the edit in memory at once and writes it to disk in the background without
        // reporting failure.
        edit.apply();
    }
}
