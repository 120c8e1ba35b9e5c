/*
 * Base for data stores that provides a version-migration hook and string encryption helpers around
 * AESUtil with a fixed key. Subclasses override the version getters, saveVersion and onUpgrade.
 * With the defaults, both versions are 0 and migrateIfNeeded does nothing.
 */
package com.meituan.epassport.base.datastore;

import android.text.TextUtils;

import com.meituan.epassport.base.utils.AESUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDataStore implements IDataStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void migrateIfNeeded() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5077938)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5077938);
            return;
        }
        int storedVersion = getSavedVersion();
        int currentVersion = getLatestVersion();
        // Only a strictly newer version triggers work. onUpgrade runs before saveVersion, so if it
        // throws, the old version stays stored and the upgrade is retried on the next call. E.g.
        // stored 1 and latest 3 call onUpgrade(1, 3) once, then save 3.
        if (currentVersion > storedVersion) {
            onUpgrade(storedVersion, currentVersion);
            saveVersion(currentVersion);
        }
    }

    public int getSavedVersion() {
        return 0;
    }

    public int getLatestVersion() {
        return 0;
    }

    public void saveVersion(int currentVersion) { }

    public void onUpgrade(int oldVersion, int newVersion) { }

    public String encrypt(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 4368207)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 4368207);
        }
        String encrypt = AESUtil.encrypt("Epassport", value);
        // A null or empty AESUtil result becomes "". This path never returns null, but a failure
        // cannot be told apart from an empty value.
        if (TextUtils.isEmpty(encrypt)) {
            encrypt = "";
        }
        return encrypt;
    }

    public String decrypt(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 12801001)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 12801001);
        }
        String decrypt = AESUtil.decrypt("Epassport", value);
        // Same normalisation as encrypt: a failed or empty decryption returns "".
        if (TextUtils.isEmpty(decrypt)) {
            decrypt = "";
        }
        return decrypt;
    }
}
