/*
 * A JUnit rule that, before each test, starts a local ApiServer, registers one account, points
 * AbsApiFactory at it and marks that account logged in on the shared UserCenter. Afterwards it
 * logs out, resets the factory and stops the server. Tests reach the server, passport API and user
 * center through its public fields.
 */
package com.meituan.passport;

import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.pojo.User;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.PassportApi;

/** The passport server stand-in for a test, with one account (xiaoming) signed in on the app. */
public class SignedInServer extends ExternalResource {
    public ApiServer server;
    public PassportApi passport;
    public UserCenter userCenter;
    private final String password;
    private final int hasPassword;

    /** password "" makes an account without one. */
    public SignedInServer(String password) {
        this.password = password;
        // An empty password gives hasPassword 0 and any other gives 1; password must not be null,
        // as isEmpty is called on it.
        this.hasPassword = password.isEmpty() ? 0 : 1;
    }

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", password);
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        User user = new User();
        user.username = "xiaoming";
        // The token is issued by the server for this account, so the app's user and the server
        // agree on who is signed in.
        user.token = passport.signIn("xiaoming");
        user.hasPassword = hasPassword;
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        userCenter.loginSuccess(user, 0);
    }

    @Override
    protected void after() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }
}
