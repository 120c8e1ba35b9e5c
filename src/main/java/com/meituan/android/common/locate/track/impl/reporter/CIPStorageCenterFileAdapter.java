/*
 * Lazily builds one adapter that opens a CIPStorageCenter on a channel named after the current
 * process and wraps it in a CIPStorageSPAdapter. Callers get the instance through getInstance and
 * reach the two storage objects through the getters.
 */
package com.meituan.android.common.locate.track.impl.reporter;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CIPStorageCenterFileAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Channel prefix; the constructor appends the process name, so processes with different names
     * use different channels.
     */
    public static String CHANNEL = "map_locate_";
    public static CIPStorageCenterFileAdapter instance;
    public CIPStorageCenter cipStorageCenter;
    public CIPStorageSPAdapter cipStorageSPAdapter;

    /**
     * Synchronized so two threads cannot both see a null instance and build two adapters; once the
     * instance exists, the Context passed on later calls is ignored.
     */
    public synchronized static CIPStorageCenterFileAdapter getInstance(Context con) {
        Object[] objArr = {con};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered redirect, the call is dispatched through it and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba50514081c697c9445f4e0ca953766e", 4611686018427387904L)) {
            return (CIPStorageCenterFileAdapter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba50514081c697c9445f4e0ca953766e");
        }
        if (instance == null) {
            instance = new CIPStorageCenterFileAdapter(con);
        }
        return instance;
    }

    public CIPStorageCenter getCIPStorageCenter() {
        return this.cipStorageCenter;
    }

    public CIPStorageSPAdapter getCipStorageSPAdapter() {
        return this.cipStorageSPAdapter;
    }

    public CIPStorageCenterFileAdapter(Context con) {
        Object[] objArr = {con};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db30923caf159d6715365aaf49cd548c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db30923caf159d6715365aaf49cd548c");
            return;
        }
        this.cipStorageCenter = CIPStorageCenter.instance(con, CHANNEL + ProcessInfoProvider.getInstance(con).getDirSafeProcessName(), 1);
        // The storage center has to be created first because the SP adapter is built from it.
        this.cipStorageSPAdapter = CIPStorageSPAdapter.a(this.cipStorageCenter);
    }
}
