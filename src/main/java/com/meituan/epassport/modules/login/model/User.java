/*
 * Holds an account's login result: ids and part key, access and refresh tokens with their two
 * lifetimes, the login name, a weak-password flag, contact and name data with three sensitivity
 * flags, and a password. Gson fills it from JSON, using each @SerializedName key where one is
 * given and the Java field name otherwise, and Serializable lets a whole instance be passed or
 * stored as a serialized object. The three constructors fill widening subsets of the fields. The
 * accessors read and write the same public fields, so direct field access and accessor calls see
 * the same state.
 */
package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Shared by every instance. When it is set and PatchProxy.isSupport accepts a call, a
     * constructor hands its arguments to PatchProxy.accessDispatch and returns before assigning
     * any field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("bizacctid")
    public int bizAcctId;
    @SerializedName("part_type")
    public int partType;
    @SerializedName("part_key")
    public String partKey;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("expire_in")
    public int expireIn;
    @SerializedName("refresh_in")
    public int refreshIn;
    /**
     * Unannotated fields like this one, contact, the three sensitivity flags, name and password
     * are matched by Gson to JSON keys equal to their Java names.
     */
    public String login;
    /**
     * Stored as an int rather than a boolean, and isWeakPassword() treats only the value 1 as
     * weak.
     */
    @SerializedName("isweakpassword")
    public int isWeakPassword;
    public String contact;

    /**
     * These flags have no logic in this class and are only stored and returned by their accessors.
     */
    public int loginSensitive;
    public int nameSensitive;
    public int contactSensitive;
    public String name;
    public String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getLoginSensitive() {
        return loginSensitive;
    }

    public void setLoginSensitive(int loginSensitive) {
        this.loginSensitive = loginSensitive;
    }

    public int getNameSensitive() {
        return nameSensitive;
    }

    public void setNameSensitive(int nameSensitive) {
        this.nameSensitive = nameSensitive;
    }

    public int getContactSensitive() {
        return contactSensitive;
    }

    public void setContactSensitive(int contactSensitive) {
        this.contactSensitive = contactSensitive;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Six-field form: refreshToken stays null and expireIn and refreshIn stay 0, so token refresh
     * data has to come from a longer constructor or the setters.
     */
    public User(int bizAcctId, int partType, String partKey, String accessToken,String login,int isWeakPassword) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, partType, partKey, accessToken, login, isWeakPassword}, this, changeQuickRedirect, false, "6e7f4499255051d8a2a82eb5f9676868", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, partType, partKey, accessToken, login, isWeakPassword}, this, changeQuickRedirect, false, "6e7f4499255051d8a2a82eb5f9676868");
            return;
        }
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.accessToken = accessToken;
        this.login = login;
        this.isWeakPassword = isWeakPassword;
    }
    
    /**
     * The argument order differs from the six-argument form, because login and isWeakPassword come
     * before accessToken. Swapping the String arguments accessToken and login still compiles, but
     * it stores each value in the other field.
     */
    public User(int bizAcctId, int partType, String partKey, String login, int isWeakPassword, String accessToken, String refreshToken, int expireIn, int refreshIn) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, partType, partKey, login, Integer.valueOf(isWeakPassword), accessToken, refreshToken, Integer.valueOf(expireIn), Integer.valueOf(refreshIn)}, this, changeQuickRedirect, false, "13770c5b752e4d6337c7446671cc80d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, partType, partKey, login, Integer.valueOf(isWeakPassword), accessToken, refreshToken, Integer.valueOf(expireIn), Integer.valueOf(refreshIn)}, this, changeQuickRedirect, false, "13770c5b752e4d6337c7446671cc80d7");
            return;
        }
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.login = login;
        this.isWeakPassword = isWeakPassword;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }
    
    /**
     * Runs the nine-argument constructor first, as Java requires for this(...), and then sets
     * password, the only field it adds.
     */
    public User(int bizAcctId, int partType, String partKey, String login, int isWeakPassword, String accessToken, String refreshToken, int expireIn, int refreshIn, String password) {
        this(bizAcctId, partType, partKey, login, isWeakPassword, accessToken, refreshToken, expireIn, refreshIn);
        if (PatchProxy.isSupport(new Object[]{bizAcctId, partType, partKey, login, Integer.valueOf(isWeakPassword), accessToken, refreshToken, Integer.valueOf(expireIn), Integer.valueOf(refreshIn), password}, this, changeQuickRedirect, false, "42c87565add26b527d6fac002ffddd56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, partType, partKey, login, Integer.valueOf(isWeakPassword), accessToken, refreshToken, Integer.valueOf(expireIn), Integer.valueOf(refreshIn), password}, this, changeQuickRedirect, false, "42c87565add26b527d6fac002ffddd56");
            return;
        }
        this.password = password;
    }

    public int getBizAcctId() {
        return bizAcctId;
    }

    public void setBizAcctId(int bizAcctId) {
        this.bizAcctId = bizAcctId;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public int getIsWeakPassword() {
        return isWeakPassword;
    }

    public void setIsWeakPassword(int isWeakPassword) {
        this.isWeakPassword = isWeakPassword;
    }

    /**
     * For example, a server value of 1 gives true, while 0, 2 or -1 give false. getIsWeakPassword
     * returns the raw int instead.
     */
    public boolean isWeakPassword() {
        return isWeakPassword == 1;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }

    public String getContact() {
        return contact;
    }
}
