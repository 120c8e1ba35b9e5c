// Stand-in for the IM SDK's account (an IM provider's SDK that no registry serves): who is signed in to the IM service and with what
// credentials, kept in memory.
package com.sankuai.xm.login;

public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private short appId;
    private int appType;
    private long uid;
    private long lastUid;
    private String userId;
    private String lastUserId;
    private String cookie;
    private String token;
    private String deviceToken;
    private String pushToken;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /** A visitor has no user id and no uid. */
    public boolean isVisitor() {
        return uid == 0 && (userId == null || userId.isEmpty());
    }

    public short getClientType() {
        return 1;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getLastUid() {
        return lastUid;
    }

    public void setLastUid(long lastUid) {
        this.lastUid = lastUid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLastUserId() {
        return lastUserId;
    }

    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Forgets the signed-in user's credentials. */
    public synchronized void clearLoginInfo() {
        uid = 0;
        userId = null;
        cookie = null;
        token = null;
    }
}
