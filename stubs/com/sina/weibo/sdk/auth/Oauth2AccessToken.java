/* Stand-in for the Weibo open SDK's access token (a sign-in provider's SDK, not served). */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String uid;
    private final long expiresTime;

    public Oauth2AccessToken(String token, String uid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    /** The token, under the name the share handler reads. */
    public String c() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /** Seconds the token stays valid. */
    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty() && expiresTime > 0;
    }
}
