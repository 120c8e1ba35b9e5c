/*
 * Saves one HistoryAccountInfo per key, as JSON in the "epassport_cip_history_account" channel.
 * The password is encrypted before it is serialized and decrypted after it is read, while the
 * account stays plain, and callers always see plain passwords.
 */
package com.meituan.epassport.base.datastore.cip;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.datastore.IHistoryAccountStore;
import com.meituan.epassport.base.utils.GsonUtil;

/** Accounts typed on this device, keyed by account, with their remembered passwords encrypted. */
public class CipHistoryAccountStore extends BaseCipStore implements IHistoryAccountStore {

    public CipHistoryAccountStore() {
        super("epassport_cip_history_account");
    }

    @Override
    public void saveHistoryAccount(String maskedMobile, @NonNull HistoryAccountInfo data) {
        // A null password stays null rather than being encrypted, so an account saved without its
        // password reads back with a null password.
        String password = data.getPassword() == null ? null : encrypt(data.getPassword());
        // Saving under an existing key overwrites the earlier entry, so each key holds at most one
        // account.
        storageCenter.setString(maskedMobile, GsonUtil.toJson(new HistoryAccountInfo(data.getAccount(), password)));
    }

    @Override
    public void removeHistoryAccount(String maskedMobile) {
        storageCenter.remove(maskedMobile);
    }

    /** Null when the account was never saved. */
    @Override
    public HistoryAccountInfo getHistoryAccount(String maskedMobile) {
        HistoryAccountInfo stored = GsonUtil.fromJson(storageCenter.getString(maskedMobile, ""), HistoryAccountInfo.class);
        if (stored == null) {
            return null;
        }
        // Mirrors the save step: only a non-null password is decrypted, and a fresh object is
        // returned, so the stored copy is never handed out.
        String password = stored.getPassword() == null ? null : decrypt(stored.getPassword());
        return new HistoryAccountInfo(stored.getAccount(), password);
    }
}
