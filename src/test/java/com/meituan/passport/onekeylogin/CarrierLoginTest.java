/*
 * Gives each carrier login test a fresh passport API server with its passport routes registered,
 * points the API factory at that server, takes the shared UserCenter and puts a China Mobile SIM
 * through pre-login. Teardown undoes these steps in reverse: it logs out, clears the SIM, resets
 * the environment and stops the server.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.onekeylogin.jsbridge.OperatorLoginJsHandlerTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.PassportApi;

/** The ground of the carrier login tests: the passport server's stand-in and a SIM whose pre-login got its number. */
public abstract class CarrierLoginTest {
    protected ApiServer server;
    protected PassportApi passport;
    protected UserCenter userCenter;

    @Before
    public void startCarrierLogin() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        OperatorLoginJsHandlerTest.preLoggedInSim();
    }

    @After
    public void stopCarrierLogin() {
        // UserCenter comes from getInstance, so a login left behind here would carry into the next
        // test.
        userCenter.logout();
        OperatorLoginJsHandlerTest.noSim();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }
}
