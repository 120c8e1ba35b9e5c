/*
 * Keeps each account field under its own key in the "epassport_cip_account" channel, and each
 * setter writes straight to storage, since BaseCipStore's commit does nothing. Strings are read
 * with "" and ints and booleans with 0 and false as the fallback. The two tokens go through
 * encrypt on write and decrypt on read; the background sources go through Gson as one JSON string.
 * The need-change flags are kept here but are not part of User.
 */
package com.meituan.epassport.base.datastore.cip;

import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.datastore.IAccountStore;
import com.meituan.epassport.base.utils.GsonUtil;

import java.util.List;

/** The signed-in account, one key a field; the tokens are kept encrypted. */
public class CipAccountStore extends BaseCipStore implements IAccountStore {

    /**
     * The channel name is the storage identity: renaming it starts from an empty store.
     */
    public CipAccountStore() {
        super("epassport_cip_account");
    }

    @Override
    public String getLogin() {
        return storageCenter.getString("login", "");
    }

    @Override
    public void setLogin(String login) {
        storageCenter.setString("login", login);
    }

    @Override
    public String getName() {
        return storageCenter.getString("name", "");
    }

    @Override
    public void setName(String name) {
        storageCenter.setString("name", name);
    }

    @Override
    public String getMaskMobile() {
        return storageCenter.getString("maskMobile", "");
    }

    @Override
    public void setMaskMobile(String maskMobile) {
        storageCenter.setString("maskMobile", maskMobile);
    }

    @Override
    public String getContact() {
        return storageCenter.getString("contact", "");
    }

    @Override
    public void setContact(String contact) {
        storageCenter.setString("contact", contact);
    }

    /**
     * Read and write must stay paired: setAccessToken stores only the encrypted form, so a plain
     * getString on this key returns ciphertext, not the token.
     */
    @Override
    public String getAccessToken() {
        return decrypt(storageCenter.getString("accessToken", ""));
    }

    @Override
    public void setAccessToken(String accessToken) {
        storageCenter.setString("accessToken", encrypt(accessToken));
    }

    /**
     * Encrypted in the same way as the access token, under its own key.
     */
    @Override
    public String getRefreshToken() {
        return decrypt(storageCenter.getString("refreshToken", ""));
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        storageCenter.setString("refreshToken", encrypt(refreshToken));
    }

    /**
     * Ints default to 0, so a value that was never saved cannot be told apart from a stored 0.
     */
    @Override
    public int getRefreshIn() {
        return storageCenter.getInteger("refreshIn", 0);
    }

    @Override
    public void setRefreshIn(int refreshIn) {
        storageCenter.setInteger("refreshIn", refreshIn);
    }

    @Override
    public int getExpireIn() {
        return storageCenter.getInteger("expireIn", 0);
    }

    @Override
    public void setExpireIn(int expireIn) {
        storageCenter.setInteger("expireIn", expireIn);
    }

    @Override
    public int getBizAcctId() {
        return storageCenter.getInteger("bizAcctId", 0);
    }

    @Override
    public void setBizAcctId(int bizAcctId) {
        storageCenter.setInteger("bizAcctId", bizAcctId);
    }

    /**
     * The flags below are plain booleans that default to false, so a fresh store reports that
     * nothing needs changing.
     */
    @Override
    public boolean isNeedChangePassword() {
        return storageCenter.getBoolean("needChangePassword", false);
    }

    @Override
    public void setNeedChangePassword(boolean needChangePassword) {
        storageCenter.setBoolean("needChangePassword", needChangePassword);
    }

    @Override
    public boolean isNeedChangeLogin() {
        return storageCenter.getBoolean("needChangeLogin", false);
    }

    @Override
    public void setNeedChangeLogin(boolean needChangeLogin) {
        storageCenter.setBoolean("needChangeLogin", needChangeLogin);
    }

    @Override
    public boolean isNeedChangeName() {
        return storageCenter.getBoolean("needChangeName", false);
    }

    @Override
    public void setNeedChangeName(boolean needChangeName) {
        storageCenter.setBoolean("needChangeName", needChangeName);
    }

    @Override
    public boolean isNeedChangeContact() {
        return storageCenter.getBoolean("needChangeContact", false);
    }

    @Override
    public void setNeedChangeContact(boolean needChangeContact) {
        storageCenter.setBoolean("needChangeContact", needChangeContact);
    }

    @Override
    public boolean isNeedBindMobile() {
        return storageCenter.getBoolean("needBindMobile", false);
    }

    @Override
    public void setNeedBindMobile(boolean needBindMobile) {
        storageCenter.setBoolean("needBindMobile", needBindMobile);
    }

    @Override
    public boolean isNeedChangeRepetition() {
        return storageCenter.getBoolean("needChangeRepetition", false);
    }

    @Override
    public void setNeedChangeRepetition(boolean needChangeRepetition) {
        storageCenter.setBoolean("needChangeRepetition", needChangeRepetition);
    }

    /**
     * The key holds a JSON array that setBgSources wrote with GsonUtil.toJson; the TypeToken keeps
     * the element type Integer, so the list comes back as List<Integer>, not as raw Gson numbers.
     */
    @Override
    public List<Integer> getBgSources() {
        return GsonUtil.fromJsonType(storageCenter.getString("bgSources", ""), new TypeToken<List<Integer>>() {}.getType());
    }

    @Override
    public void setBgSources(List<Integer> bgSources) {
        // Stores the whole list as one string, so each call replaces the earlier list rather than
        // adding to it.
        storageCenter.setString("bgSources", GsonUtil.toJson(bgSources));
    }
}
