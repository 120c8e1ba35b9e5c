/*
 * Common base of every store. EPassportPersistUtil calls commit after batched account writes and
 * clear to reset a store.
 */
package com.meituan.epassport.base.datastore;

public interface IDataStore {
    void commit();
    void clear();
}
