/*
 * An immutable snapshot of the account form; createPostMap builds a new HashMap on each call, so
 * callers may add request fields without touching this object.
 */
package com.meituan.epassport.base.login.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** What the account login form holds; createPostMap gives the login request's fields. */
public class AccountInfoNew implements Serializable {
    private final String login;
    private final String password;
    private final boolean rememberPassword;
    private final int loginType;

    public AccountInfoNew(String login, String password, boolean rememberPassword, int loginType) {
        this.login = login;
        this.password = password;
        this.rememberPassword = rememberPassword;
        this.loginType = loginType;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public Map<String, String> createPostMap() {
        Map<String, String> map = new HashMap<>();
        map.put("login", login);
        map.put("password", password);
        // The login type is sent as its decimal text, e.g. 2 becomes "2"; rememberPassword is
        // never sent and stays on the client side.
        map.put("loginType", String.valueOf(loginType));
        return map;
    }
}
