/*
 * Holds four integer version values, which EPassportPersistUtil exposes one-to-one through
 * matching static getters and setters.
 */
package com.meituan.epassport.base.datastore;

public interface IVersionStore extends IDataStore {

    int getVersion();
    void setVersion(int version);

    void setMinVersion(int version);
    int getMinVersion();

    void setLastVersion(int version);
    int getMaxVersion();

    void setMaxVersion(int version);
    int getLastVersion();
}
