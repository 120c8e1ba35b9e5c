/*
 * Holds a session's access and refresh tokens with their two lifetimes. Gson fills it from login
 * and refresh answers, or code builds it through the four-argument constructor. The tokens have no
 * setters, so after construction only the lifetimes can change.
 */
package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** The token pair of a session and their lifetimes in seconds. */
public class AccessToken implements Serializable {
    private String accessToken;
    private String refreshToken;
    private int expireIn;
    private int refreshIn;

    /**
     * Leaves both tokens null and both lifetimes 0 until Gson fills the fields.
     */
    public AccessToken() {
    }

    public AccessToken(String accessToken, String refreshToken, int expireIn, int refreshIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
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
}
