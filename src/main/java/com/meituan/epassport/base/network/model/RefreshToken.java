package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** A refreshed session. */
public class RefreshToken implements Serializable {
    private AccessToken token;

    public AccessToken getToken() {
        return token;
    }
}
