/*
 * Holds four independent version integers in the storage named "cip_epassport_version", one each
 * under "account_store_version", "login_history_account_store_version",
 * "history_account_store_version" and "relative_account_store_version". Each setter writes only
 * its own key, and each of the four getters reads that key back with 0 as the default when it was
 * never set. The store's own versioning is fixed: getSavedVersion and getLatestVersion both return
 * 0, and saveVersion stores nothing, so its saved and latest versions always agree at 0.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.epassport.base.datastore.IVersionStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipVersionStore extends BaseCipStore implements IVersionStore {

    /**
     * Read by every PatchProxy guard below; a guarded body runs only when isSupport returns false
     * for that method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CipVersionStore() {
        // Versions written under this name would no longer be found after a rename, and every
        // getter would then fall back to 0.
        super("cip_epassport_version");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 362229)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 362229);
            return;
        }
    }

    @Override
    public int getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15262725)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15262725);
        }
        // This key pairs only with setVersion.
        return storageCenter.getInteger("account_store_version", 0);
    }

    @Override
    public int getSavedVersion() {
        // Always 0 whatever was passed to saveVersion, because saveVersion discards its argument.
        return 0;
    }

    @Override
    public void saveVersion(int version) {
    }

    @Override
    public int getLatestVersion() {
        // Matches getSavedVersion, so for this store the saved and latest versions are both 0.
        return 0;
    }

    @Override
    public int getMinVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4347206)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4347206);
        }
        // CipLoginHistoryAccountStore takes its saved version from EPassportPersistUtil's min
        // version, which this key's name matches.
        return storageCenter.getInteger("login_history_account_store_version", 0);
    }

    @Override
    public int getMaxVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15145422)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15145422);
        }
        // The max pair uses its own key, separate from the other three.
        return storageCenter.getInteger("history_account_store_version", 0);
    }

    @Override
    public int getLastVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16667967)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16667967);
        }
        // CipRelatedAccountStore takes its saved version from EPassportPersistUtil's last version,
        // which this key's name matches.
        return storageCenter.getInteger("relative_account_store_version", 0);
    }

    @Override
    public void setVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, 1650093)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, 1650093);
            return;
        }
        // Each setter touches only its own key, so setting one version never changes the other
        // three.
        storageCenter.setInteger("account_store_version", version);
    }

    @Override
    public void setMinVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, 742204)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, 742204);
            return;
        }
        // Written back by getMinVersion from the same key.
        storageCenter.setInteger("login_history_account_store_version", version);
    }

    @Override
    public void setMaxVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, 13801092)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, 13801092);
            return;
        }
        // Written back by getMaxVersion from the same key.
        storageCenter.setInteger("history_account_store_version", version);
    }

    @Override
    public void setLastVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, 1112900)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, 1112900);
            return;
        }
        // Written back by getLastVersion from the same key.
        storageCenter.setInteger("relative_account_store_version", version);
    }
}
