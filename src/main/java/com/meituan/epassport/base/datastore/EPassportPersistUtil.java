/*
 * Static facade that persists the signed-in account, accounts switched away from, masked-account
 * history, a capped login list and version numbers. Each method looks up its store through
 * dataStoreFactory at call time, so replacing that field redirects every later call. Login
 * responses come in through saveTokenBaseModel or saveUser. These write the account, token and
 * flag fields, commit them, and push the login onto the history list. getTokenBaseModel and
 * getCurrentUser rebuild objects from those same fields. switchUser parks the current account in
 * the related store before overwriting it.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.datastore.cip.CipDataStoreFactory;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EPassportPersistUtil {
    /**
     * Public and non-final, so another IDataStoreFactory can be assigned. No method caches a
     * store, so a swap takes effect on the next call.
     */
    public static IDataStoreFactory dataStoreFactory = CipDataStoreFactory.INSTANCE;

    public static String getLogin() {
        return dataStoreFactory.getAccountStore().getLogin();
    }

    public static String getAccessToken() {
        return dataStoreFactory.getAccountStore().getAccessToken();
    }

    public static String getRefreshToken() {
        return dataStoreFactory.getAccountStore().getRefreshToken();
    }

    public static String getName() {
        return dataStoreFactory.getAccountStore().getName();
    }

    public static String getContact() {
        return dataStoreFactory.getAccountStore().getContact();
    }

    public static String getMaskMobile() {
        return dataStoreFactory.getAccountStore().getMaskMobile();
    }

    public static List<Integer> getBgSources() {
        return dataStoreFactory.getAccountStore().getBgSources();
    }

    public static int getRefreshIn() {
        return dataStoreFactory.getAccountStore().getRefreshIn();
    }

    public static int getExpireIn() {
        return dataStoreFactory.getAccountStore().getExpireIn();
    }

    public static void setLogin(String login) {
        dataStoreFactory.getAccountStore().setLogin(login);
    }

    public static void setName(String name) {
        dataStoreFactory.getAccountStore().setName(name);
    }

    public static void setAccessToken(String token) {
        dataStoreFactory.getAccountStore().setAccessToken(token);
    }

    /**
     * Copies only the four token fields and leaves the account and flag fields alone. Unlike
     * saveTokenBaseModel and saveUser, it issues no commit call. The model is read without a
     * check, so it must be non-null.
     */
    public static void saveAccessToken(AccessToken model) {
        IAccountStore accountStore = dataStoreFactory.getAccountStore();
        accountStore.setAccessToken(model.getAccessToken());
        accountStore.setRefreshToken(model.getRefreshToken());
        accountStore.setExpireIn(model.getExpireIn());
        accountStore.setRefreshIn(model.getRefreshIn());
    }

    /**
     * Writes each section of a login response that is present. A null model is ignored. A null
     * account, token or flag section leaves the values already stored for that section in place.
     * The single commit at the end covers all the setters.
     */
    public static void saveTokenBaseModel(TokenBaseModel tokenBaseModel) {
        if(tokenBaseModel == null) {
            return;
        }
        IAccountStore accountStore = dataStoreFactory.getAccountStore();
        AccountInfo accountInfo = tokenBaseModel.getBizAcct();
        if(accountInfo != null) {
            accountStore.setBizAcctId(accountInfo.getId());
            accountStore.setLogin(accountInfo.getLogin());
            accountStore.setMaskMobile(accountInfo.getMaskMobile());
            accountStore.setName(accountInfo.getName());
            accountStore.setContact(accountInfo.getContact());
            accountStore.setBgSources(accountInfo.getBgSources());
            // The login goes to the separate login history store, so this happens independently of
            // the commit below.
            saveLoginHistory(accountInfo.getLogin());
        }
        AccessToken accessToken = tokenBaseModel.getAccessToken();
        if(accessToken != null) {
            accountStore.setAccessToken(accessToken.getAccessToken());
            accountStore.setRefreshToken(accessToken.getRefreshToken());
            accountStore.setExpireIn(accessToken.getExpireIn());
            accountStore.setRefreshIn(accessToken.getRefreshIn());
        }
        NeedChangeModel needChangeModel = tokenBaseModel.getNeedChange();
        if(needChangeModel != null) {
            accountStore.setNeedChangePassword(needChangeModel.isNeedChangePassword());
            accountStore.setNeedChangeLogin(needChangeModel.isNeedChangeLogin());
            accountStore.setNeedChangeName(needChangeModel.isNeedChangeName());
            accountStore.setNeedChangeContact(needChangeModel.isNeedChangeContact());
            accountStore.setNeedBindMobile(needChangeModel.isNeedBindMobile());
            accountStore.setNeedChangeRepetition(needChangeModel.isNeedChangeRepetition());
        }
        accountStore.commit();
    }

    /**
     * Overwrites the account and token fields from the user, commits, then records the login in
     * history. The need-change flags are not written, so they keep whatever the store already
     * held.
     */
    public static void saveUser(User user) {
        if(user == null) {
            return;
        }

        IAccountStore accountStore = dataStoreFactory.getAccountStore();
        accountStore.setBizAcctId(user.getBizAcctId());
        accountStore.setLogin(user.getLogin());
        accountStore.setMaskMobile(user.getMaskMobile());
        accountStore.setName(user.getName());
        accountStore.setContact(user.getContact());
        accountStore.setBgSources(user.getBgSources());

        accountStore.setAccessToken(user.getAccessToken());
        accountStore.setRefreshToken(user.getRefreshToken());
        accountStore.setExpireIn(user.getExpireIn());
        accountStore.setRefreshIn(user.getRefreshIn());
        accountStore.commit();

        saveLoginHistory(user.getLogin());
    }

    /**
     * Rebuilds a full response from the stored fields. It always returns new non-null account,
     * token and flag objects, even when nothing was saved, holding whatever values the store
     * returns for unset fields.
     */
    public static TokenBaseModel getTokenBaseModel() {
        IAccountStore accountStore = dataStoreFactory.getAccountStore();
        AccountInfo bizAcct = new AccountInfo();
        bizAcct.setId(accountStore.getBizAcctId());
        bizAcct.setLogin(accountStore.getLogin());
        bizAcct.setMaskMobile(accountStore.getMaskMobile());
        bizAcct.setName(accountStore.getName());
        bizAcct.setContact(accountStore.getContact());
        bizAcct.setBgSources(accountStore.getBgSources());

        AccessToken accessToken = new AccessToken(accountStore.getAccessToken(),
            accountStore.getRefreshToken(), accountStore.getExpireIn(), accountStore.getRefreshIn());

        NeedChangeModel needChangeModel = new NeedChangeModel();
        needChangeModel.setNeedChangePassword(accountStore.isNeedChangePassword());
        needChangeModel.setNeedChangeLogin(accountStore.isNeedChangeLogin());
        needChangeModel.setNeedChangeName(accountStore.isNeedChangeName());
        needChangeModel.setNeedChangeContact(accountStore.isNeedChangeContact());
        needChangeModel.setNeedBindMobile(accountStore.isNeedBindMobile());
        needChangeModel.setNeedChangeRepetition(accountStore.isNeedChangeRepetition());

        TokenBaseModel tokenBaseModel = new TokenBaseModel();
        tokenBaseModel.setBizAcct(bizAcct);
        tokenBaseModel.setAccessToken(accessToken);
        tokenBaseModel.setNeedChange(needChangeModel);

        return tokenBaseModel;
    }

    /**
     * Returns the account and token part of getTokenBaseModel as a User. It is never null, and the
     * need-change flags are not carried over.
     */
    public static User getCurrentUser() {
        User user = new User();
        IAccountStore accountStore = dataStoreFactory.getAccountStore();
        user.setBizAcctId(accountStore.getBizAcctId());
        user.setLogin(accountStore.getLogin());
        user.setMaskMobile(accountStore.getMaskMobile());
        user.setName(accountStore.getName());
        user.setContact(accountStore.getContact());
        user.setBgSources(accountStore.getBgSources());

        user.setAccessToken(accountStore.getAccessToken());
        user.setRefreshToken(accountStore.getRefreshToken());
        user.setExpireIn(accountStore.getExpireIn());
        user.setRefreshIn(accountStore.getRefreshIn());

        return user;
    }

    /**
     * Stores the model in the related store under its account login. It returns without writing
     * when the account section is missing or its login is null or empty, since there would be no
     * key.
     */
    public static void saveRelatedTokenBaseModel(@NonNull TokenBaseModel tokenBaseModel) {
        String loginName = null;
        if(tokenBaseModel.getBizAcct() != null) {
            loginName = tokenBaseModel.getBizAcct().getLogin();
        }

        if(TextUtils.isEmpty(loginName)) {
            return;
        }

        dataStoreFactory.getRelatedAccountStore().saveTokenBaseModel(loginName, tokenBaseModel);
    }

    /**
     * Unlike saveRelatedTokenBaseModel, the login is not checked; it is passed through as the key
     * as-is.
     */
    public static void saveRelatedUser(@NonNull User user) {
        dataStoreFactory.getRelatedAccountStore().saveUser(user.getLogin(), user);
    }

    public static User getRelatedUser(String loginName) {
        return dataStoreFactory.getRelatedAccountStore().getUser(loginName);
    }

    public static void removeRelatedUser(String loginName) {
        dataStoreFactory.getRelatedAccountStore().removeUser(loginName);
    }

    /**
     * Returns the related users plus the current user, keyed by login. A related entry with the
     * same login as the current account is replaced by the current one. The current user is added
     * even when the account store holds nothing, under whatever login the store returns.
     */
    public static Map<String, User> getAllRelatedUsers() {
        Map<String, User> users = dataStoreFactory.getRelatedAccountStore().getAllUsers();
        User user = getCurrentUser();
        users.put(user.getLogin(), user);
        return users;
    }

    /**
     * Order matters: the current account is snapshotted into the related store before saveUser
     * overwrites it. Reversing the two calls would store the incoming user in both places and lose
     * the outgoing one. Need-change flags do not switch, because saveUser leaves them untouched.
     */
    public static void switchUser(User user) {
        saveRelatedUser(getCurrentUser());
        saveUser(user);
    }

    /**
     * The argument is passed straight through as the store's lookup key, the same key that
     * saveHistoryAccount uses.
     */
    public static HistoryAccountInfo getHistoryAccount(String drawableId) {
        return dataStoreFactory.getHistoryAccountStore().getHistoryAccount(drawableId);
    }

    /**
     * The masked account string serves as the store key and is also kept inside the saved record.
     */
    public static void saveHistoryAccount(String maskedAccount, String bgResId) {
        HistoryAccountInfo data = new HistoryAccountInfo(maskedAccount, bgResId);
        dataStoreFactory.getHistoryAccountStore().saveHistoryAccount(maskedAccount, data);
    }

    public static void removeHistoryAccount(String maskedMobile) {
        dataStoreFactory.getHistoryAccountStore().removeHistoryAccount(maskedMobile);
    }

    /**
     * Keeps the login list most recent first, without duplicates, capped at five entries. Example:
     * with [a,b,c,d,e] stored, login c gives [c,a,b,d,e]. Login f gives [f,a,b,c,d,e], which is
     * then trimmed to [f,a,b,c,d]. A null or empty login is ignored.
     */
    public static void saveLoginHistory(String login) {
        if(TextUtils.isEmpty(login)) {
            return;
        }

        String dataJson = dataStoreFactory.getLoginHistoryAccountStore().getLoginHistory();
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {}.getType();
        try {
            List<String> dataList = gson.fromJson(dataJson, type);
            // Gson yields null for a null or empty stored string, which means there is no history
            // yet.
            if (dataList == null) {
                dataList = new LinkedList<>();
            }

            // Most recent login goes first; only the latest five are kept
            if(dataList.contains(login)) {
                // Removing the login first keeps each one only once, so the cap counts distinct
                // accounts.
                dataList.remove(login);
            }
            dataList.add(0, login);

            int maxCount = 5;
            if(dataList.size() > maxCount) {
                // subList is a view of the first five entries; it is serialized right away, so the
                // dropped tail is simply not written.
                dataList = dataList.subList(0, maxCount);
            }
            String json = gson.toJson(dataList);
            dataStoreFactory.getLoginHistoryAccountStore().saveLoginHistory(json);
        } catch(Exception e) {
            LogUtils.logException("saveLoginAccountToHistory", e);
        }
    }

    /**
     * Returns the list as saveLoginHistory wrote it, most recent first. It returns null when
     * nothing is stored or the JSON cannot be parsed, so callers must handle null.
     */
    public static List<String> getLoginHistory() {
        String dataInfo = dataStoreFactory.getLoginHistoryAccountStore().getLoginHistory();
        if(TextUtils.isEmpty(dataInfo)) {
            return null;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            Gson gson = new Gson();
            return gson.fromJson(dataInfo, type);
        } catch (Exception e) {
            LogUtils.logException("getAllHistoryAccounts", e);
        }
        return null;
    }

    /**
     * Clears only the current account. The related, history, login-list and version stores are
     * left intact.
     */
    public static void clearAccountStore() {
        dataStoreFactory.getAccountStore().clear();
    }

    public static void clearRelatedStore() {
        dataStoreFactory.getRelatedAccountStore().clear();
    }

    /**
     * The version accessors are direct pass-throughs to the version store, and none of them calls
     * commit.
     */
    public static int getVersion() {
        return dataStoreFactory.getVersionStore().getVersion();
    }

    public static void setVersion(int version) {
        dataStoreFactory.getVersionStore().setVersion(version);
    }

    public static int getMinVersion() {
        return dataStoreFactory.getVersionStore().getMinVersion();
    }

    public static void setMinVersion(int minVersion) {
        dataStoreFactory.getVersionStore().setMinVersion(minVersion);
    }

    public static int getMaxVersion() {
        return dataStoreFactory.getVersionStore().getMaxVersion();
    }

    public static void setMaxVersion(int maxVersion) {
        dataStoreFactory.getVersionStore().setMaxVersion(maxVersion);
    }

    public static int getLastVersion() {
        return dataStoreFactory.getVersionStore().getLastVersion();
    }

    public static void setLastVersion(int lastVersion) {
        dataStoreFactory.getVersionStore().setLastVersion(lastVersion);
    }
}
