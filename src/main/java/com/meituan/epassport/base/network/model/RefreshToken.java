package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** A refreshed session. */
public class RefreshToken implements Serializable {
    private AccessToken token;
    /** Set on the stand-in token that a failed refresh answers with, which keeps the old access token. */
    private boolean errorReturn;

    public AccessToken getToken() {
        return token;
    }

    public void setErrorReturn(boolean errorReturn) {
        this.errorReturn = errorReturn;
    }

    public void setAccessToken(String accessToken) {
        token = new AccessToken(accessToken, null, 0, 0);
    }
}
