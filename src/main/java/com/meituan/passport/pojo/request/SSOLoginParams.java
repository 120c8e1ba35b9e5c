package com.meituan.passport.pojo.request;

import java.util.Map;

/** Login with the account another app on the phone is signed in with: its token and username. */
public class SSOLoginParams extends BaseParams {
    public final String token;
    public final String username;

    public SSOLoginParams(String token, String username) {
        this.token = token;
        this.username = username;
    }

    @Override
    public boolean isValid() {
        return token != null;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        super.fillParams(params);
        putParam(params, "ssoToken", token);
        putParam(params, "username", username);
    }
}
