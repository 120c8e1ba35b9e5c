package com.meituan.ssologin;

/** The pending authorized login: whether it runs, and the listeners that hear its result. */
public class AuthLoginInstance extends AuthorizationInstance {
    public static final AuthLoginInstance INSTANCE = new AuthLoginInstance();
}
