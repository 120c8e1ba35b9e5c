package com.meituan.epassport.base.datastore.cip;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.BaseDataStore;

/** A store kept in its own CIP storage channel, written at once. */
public abstract class BaseCipStore extends BaseDataStore {
    public final CIPStorageCenter storageCenter;

    public BaseCipStore(String channel) {
        storageCenter = CIPStorageCenter.instance(EPassportSdkManager.getContext(), channel, 2);
    }

    /** Takes over the entries of the SharedPreferences file that older versions used. */
    public void migrateFromSharedPreferences(String spName) {
        CIPStorageSPAdapter.a(storageCenter, CIPStorageConfig.e, spName);
    }

    @Override
    public void commit() {
    }

    @Override
    public void clear() {
        for (String key : new java.util.ArrayList<>(storageCenter.getAll().keySet())) {
            storageCenter.remove(key);
        }
    }
}
