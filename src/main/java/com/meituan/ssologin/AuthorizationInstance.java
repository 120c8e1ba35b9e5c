package com.meituan.ssologin;

import com.meituan.ssologin.callback.AuthorizationListener;

import java.util.ArrayList;
import java.util.List;

/** The pending authorization: whether it runs, and the listeners that hear its result. */
public class AuthorizationInstance {
    public static final AuthorizationInstance INSTANCE = new AuthorizationInstance();
    public boolean loggedIn;
    public final List<AuthorizationListener> listeners = new ArrayList<>();

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public List<AuthorizationListener> getListeners() {
        return listeners;
    }

    public void clearListeners() {
        listeners.clear();
    }
}
