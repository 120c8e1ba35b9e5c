package com.meituan.ssologin.entity;

/** What a finished SSO login hands back to the host app (as JSON). */
public class LoginResult {
    public String ssoid;
    public String env;
    public String account;
    public String firstLoginType;

    public LoginResult(String ssoid, String env, String account, String firstLoginType) {
        this.ssoid = ssoid;
        this.env = env;
        this.account = account;
        this.firstLoginType = firstLoginType;
    }
}
