/*
 * Persists the login history as one string under the "history_list" key, in the storage named
 * "epassport_cip_login_history_account" that is handed to BaseCipStore and reached through
 * storageCenter. Its schema version is kept outside this storage, through EPassportPersistUtil's
 * min-version pair. When coming from version 0, onUpgrade brings in data from the legacy
 * SharedPreferences file. Every method except getLatestVersion first offers the call to PatchProxy
 * and runs its own body only when no patch takes it.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.ILoginHistoryAccountStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipLoginHistoryAccountStore extends BaseCipStore implements ILoginHistoryAccountStore {

    /**
     * Read by every PatchProxy guard below; a guarded body runs only when isSupport returns false
     * for that method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CipLoginHistoryAccountStore() {
        // This name picks the storage that storageCenter reads and writes, so renaming it would
        // leave history saved under the old name unreachable here.
        super("epassport_cip_login_history_account");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15871814)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15871814);
            return;
        }
    }

    @Override
    public int getSavedVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3109702)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3109702);
        }
        // The version comes from EPassportPersistUtil and not from storageCenter; CipVersionStore
        // files its min version under "login_history_account_store_version".
        return EPassportPersistUtil.getMinVersion();
    }

    @Override
    public void saveVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, 12460423)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, 12460423);
            return;
        }
        EPassportPersistUtil.setMinVersion(version);
    }

    @Override
    public int getLatestVersion() {
        // This is the only schema version, and onUpgrade acts only when oldVersion is 0, so a
        // higher version would need its own branch there.
        return 1;
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{oldVersion, newVersion}, this, changeQuickRedirect, 1305243)) {
            PatchProxy.accessDispatch(new Object[]{oldVersion, newVersion}, this, changeQuickRedirect, 1305243);
            return;
        }
        // First upgrade: take over the data of the legacy SharedPreferences file
        if (oldVersion == 0) {
            CIPStorageSPAdapter.a(storageCenter, CIPStorageConfig.e, "account_manager_sp");
        }
    }

    @Override
    public void saveLoginHistory(String history) {
        if (PatchProxy.isSupport(new Object[]{history}, this, changeQuickRedirect, 12885178)) {
            PatchProxy.accessDispatch(new Object[]{history}, this, changeQuickRedirect, 12885178);
            return;
        }
        // Replaces the whole stored history with the given string; nothing here merges it with the
        // previous value.
        storageCenter.setString("history_list", history);
    }

    @Override
    public String getLoginHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1818816)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1818816);
        }
        // Passes an empty string as the default for the case where history was never saved.
        return storageCenter.getString("history_list", "");
    }

}
