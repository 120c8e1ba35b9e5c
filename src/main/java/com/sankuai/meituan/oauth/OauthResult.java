/*
 * A serializable record filled by OauthManager, either from a redirect URL's fragment or from its
 * saved JSON, and written back by saveOauthResult.
 */
package com.sankuai.meituan.oauth;

import java.io.Serializable;

/** A third-party sign-in's outcome: which platform, its user and its access token. */
public class OauthResult implements Serializable {
    /**
     * The platform key, which is also the SharedPreferences key the result is stored under.
     */
    private String type;
    /**
     * Filled from the fragment's "openid" parameter, while userId comes from "uid".
     */
    private String openId;
    private String userId;
    private String accessToken;
    private String refreshToken;
    private String scope;
    /**
     * Absolute expiry in milliseconds since the epoch; 0 when the stored JSON has no expiredAt.
     */
    private long expiredAt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }
}
