/*
 * Keyed store of HistoryAccountInfo records. EPassportPersistUtil uses the masked account string
 * as the key to save, remove and look up entries.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;

public interface IHistoryAccountStore extends IDataStore {
    void saveHistoryAccount(String maskedMobile, @NonNull HistoryAccountInfo data);
    void removeHistoryAccount(String maskedMobile);
    HistoryAccountInfo getHistoryAccount(String maskedMobile);
}
