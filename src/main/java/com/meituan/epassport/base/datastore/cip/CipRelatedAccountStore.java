/*
 * Keeps related accounts as User objects serialised to JSON by GsonUtil, with one string entry per
 * caller-supplied key, in the storage named "epassport_cip_related_account" handed to
 * BaseCipStore. Both save methods write the same User JSON shape, so getUser and getAllUsers
 * decode every entry the same way. getAllUsers walks the whole storage and keeps whatever parses.
 * The schema version lives in EPassportPersistUtil's last-version pair, and onUpgrade from version
 * 0 pulls in the legacy SharedPreferences file. Every method except getLatestVersion first hands
 * the call to PatchProxy and runs its body only if no patch takes it.
 */
package com.meituan.epassport.base.datastore.cip;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.IRelatedAccountStore;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.AccountUtils;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CipRelatedAccountStore extends BaseCipStore implements IRelatedAccountStore {

    /**
     * Read by every PatchProxy guard below; a guarded body runs only when isSupport returns false
     * for that method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CipRelatedAccountStore() {
        super("epassport_cip_related_account");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9759825)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9759825);
            return;
        }
    }

    @Override
    public int getSavedVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1523322)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1523322);
        }
        // The version comes from EPassportPersistUtil and not from storageCenter; CipVersionStore
        // files its last version under "relative_account_store_version".
        return EPassportPersistUtil.getLastVersion();
    }

    @Override
    public void saveVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, 9375625)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, 9375625);
            return;
        }
        EPassportPersistUtil.setLastVersion(version);
    }

    @Override
    public int getLatestVersion() {
        // This is the only schema version, and onUpgrade acts only when oldVersion is 0.
        return 1;
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{oldVersion, newVersion}, this, changeQuickRedirect, 15361908)) {
            PatchProxy.accessDispatch(new Object[]{oldVersion, newVersion}, this, changeQuickRedirect, 15361908);
            return;
        }
        // First upgrade: take over the data of the legacy SharedPreferences file
        if (oldVersion == 0) {
            migrateFromSharedPreferences("sp_epassport_related_account");
        }
    }

    @Override
    public void saveTokenBaseModel(String key, @NonNull TokenBaseModel data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, 8934840)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, 8934840);
            return;
        }
        // The token model is turned into a User before serialising. Entries from saveTokenBaseModel
        // and saveUser then share one JSON shape, and getUser and getAllUsers read both the same
        // way.
        storageCenter.setString(key, GsonUtil.toJson(AccountUtils.toUser(data)));
    }

    @Override
    public void saveUser(String key, @NonNull User user) {
        if (PatchProxy.isSupport(new Object[]{key, user}, this, changeQuickRedirect, 14426585)) {
            PatchProxy.accessDispatch(new Object[]{key, user}, this, changeQuickRedirect, 14426585);
            return;
        }
        // Overwrites any entry already under key. That same key is what getUser and removeUser
        // take and what getAllUsers returns as the map key.
        storageCenter.setString(key, GsonUtil.toJson(user));
    }

    @Override
    public User getUser(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 9440454)) {
            return (User) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 9440454);
        }
        // A missing key hands an empty string to GsonUtil.fromJson. getAllUsers checks the same
        // call for null, so callers here should handle a null User as well.
        return GsonUtil.fromJson(storageCenter.getString(key, ""), User.class);
    }

    @Override
    public void removeUser(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 7154206)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 7154206);
            return;
        }
        // Drops only this key's entry; the other accounts stay in the storage.
        storageCenter.remove(key);
    }

    @NonNull
    @Override
    public Map<String, User> getAllUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12489461)) {
            return (Map<String, User>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12489461);
        }
        // Takes every entry in the storage, not only those written by saveUser or
        // saveTokenBaseModel, so any string stored here is tried as a User.
        Map<String, ?> map = storageCenter.getAll();
        // A null or empty storage yields a fresh empty map, which keeps the @NonNull promise.
        if (map == null || map.size() == 0) {
            return new HashMap<>(0);
        }
        Map<String, User> result = new HashMap<>();

        for (Map.Entry<String, ?> e : map.entrySet()) {
            // Non-string values are skipped, and strings that GsonUtil turns into null are
            // dropped. For example, entries {"a": User JSON, "b": 7} give a map holding only "a".
            if (e.getValue() instanceof String) {
                User user = GsonUtil.fromJson((String) e.getValue(), User.class);
                if (user != null) {
                    result.put(e.getKey(), user);
                }
            }
        }
        return result;
    }
}
