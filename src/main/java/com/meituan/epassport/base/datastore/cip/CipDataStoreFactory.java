/*
 * Hands out one store of each kind on CIP storage. Every getter is synchronized on the enum
 * instance, creates its store on the first call, runs migrateIfNeeded, and only then caches the
 * store. Later callers get the same object, and none gets one that has not been migrated. All five
 * getters share one lock, so a slow first migration of one store also holds up calls for the
 * others.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.epassport.base.datastore.BaseDataStore;
import com.meituan.epassport.base.datastore.IAccountStore;
import com.meituan.epassport.base.datastore.IDataStoreFactory;
import com.meituan.epassport.base.datastore.IHistoryAccountStore;
import com.meituan.epassport.base.datastore.ILoginHistoryAccountStore;
import com.meituan.epassport.base.datastore.IRelatedAccountStore;
import com.meituan.epassport.base.datastore.IVersionStore;

/**
 * The stores on CIP storage, each made on first use; a store whose data is older than its
 * version is migrated then.
 */
public enum CipDataStoreFactory implements IDataStoreFactory {
    INSTANCE;

    private CipVersionStore versionStore;
    private CipAccountStore accountStore;
    private CipRelatedAccountStore relatedAccountStore;
    private CipHistoryAccountStore historyAccountStore;
    private CipLoginHistoryAccountStore loginHistoryAccountStore;

    /**
     * Runs migration before the store is assigned to its field, so no other thread can see a store
     * that is only half migrated.
     */
    private static <T extends BaseDataStore> T migrated(T store) {
        store.migrateIfNeeded();
        return store;
    }

    @Override
    public synchronized IVersionStore getVersionStore() {
        // The null check and the assignment both sit under the lock, so two threads that call at
        // the same time create only one store; a migration that throws leaves the field null, and
        // the next call tries again.
        if (versionStore == null) {
            versionStore = migrated(new CipVersionStore());
        }
        return versionStore;
    }

    @Override
    public synchronized IAccountStore getAccountStore() {
        if (accountStore == null) {
            accountStore = migrated(new CipAccountStore());
        }
        return accountStore;
    }

    @Override
    public synchronized IRelatedAccountStore getRelatedAccountStore() {
        if (relatedAccountStore == null) {
            relatedAccountStore = migrated(new CipRelatedAccountStore());
        }
        return relatedAccountStore;
    }

    @Override
    public synchronized IHistoryAccountStore getHistoryAccountStore() {
        if (historyAccountStore == null) {
            historyAccountStore = migrated(new CipHistoryAccountStore());
        }
        return historyAccountStore;
    }

    @Override
    public synchronized ILoginHistoryAccountStore getLoginHistoryAccountStore() {
        if (loginHistoryAccountStore == null) {
            loginHistoryAccountStore = migrated(new CipLoginHistoryAccountStore());
        }
        return loginHistoryAccountStore;
    }
}
