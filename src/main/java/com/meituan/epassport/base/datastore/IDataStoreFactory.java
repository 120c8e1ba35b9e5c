/*
 * Supplies the five stores that EPassportPersistUtil looks up on every call through its
 * replaceable static field.
 */
package com.meituan.epassport.base.datastore;

public interface IDataStoreFactory {
    IAccountStore getAccountStore();
    IRelatedAccountStore getRelatedAccountStore();

    IHistoryAccountStore getHistoryAccountStore();
    ILoginHistoryAccountStore getLoginHistoryAccountStore();

    IVersionStore getVersionStore();
}
