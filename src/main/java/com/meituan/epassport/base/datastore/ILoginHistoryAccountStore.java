/*
 * Holds the login history as one JSON string, which EPassportPersistUtil parses, reorders and
 * writes back whole.
 */
package com.meituan.epassport.base.datastore;

public interface ILoginHistoryAccountStore extends IDataStore {

    void saveLoginHistory(String jsonData);
    String getLoginHistory();
}
