/*
 * Login-keyed store of accounts other than the current one. EPassportPersistUtil saves the
 * outgoing account here when switching users.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.network.model.TokenBaseModel;

import java.util.Map;

public interface IRelatedAccountStore extends IDataStore {
    /**
     * Declared non-null, so getAllRelatedUsers adds the current user to the result without a null
     * check.
     */
    @NonNull
    Map<String, User> getAllUsers();
    User getUser(String loginName);
    void saveUser(String loginName, @NonNull User user);
    void saveTokenBaseModel(String loginName, @NonNull TokenBaseModel tokenBaseModel);
    void removeUser(String loginName);
}
