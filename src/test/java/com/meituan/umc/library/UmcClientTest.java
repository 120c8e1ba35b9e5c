/*
 * Checks, under Robolectric, that UmcClient picks its mobile manager from the operator value set
 * on j before the client is built, and that pre-login and login results reach the caller's
 * callbacks. Each callback appends a line of text to answers, so one list comparison checks both
 * the values and their order. The carrier values are static and shared between tests, so
 * resetCarriers puts them back after every test.
 */
package com.meituan.umc.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.e.j;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.meituan.umc.library.manager.ChinateleManager;
import com.meituan.umc.library.manager.CmccManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmcClientTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects callback results as text in arrival order; the assertions follow the calls
     * directly, so the callbacks are expected to run before preLogin and login return.
     */
    final List<String> answers = new ArrayList<>();

    @After
    public void resetCarriers() {
        // Restores the operator value that the second test shows leaves the client without a
        // manager, so a carrier chosen in one test can't leak into the next.
        j.operator = "-1";
        AuthnHelper.securityPhone = null;
        AuthnHelper.token = null;
        CtAuth.number = null;
    }

    UmcClient client() {
        return new UmcClient.Builder().context(context).appId("300011").appKey("key").build();
    }

    IPreLoginCallback preLogin() {
        return new IPreLoginCallback() {
            @Override
            public void onSuccess(UMCPhoneInfo info) {
                answers.add("phone " + info.securityPhone);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                answers.add("error " + errorCode + " " + errorMsg);
            }
        };
    }

    @Test
    public void chinaMobileSimGivesItsMaskedNumberAndToken() {
        // With operator "1" the client is expected to use CmccManager, and the masked number and
        // token set on AuthnHelper are what the two callbacks should report.
        j.operator = "1";
        AuthnHelper.securityPhone = "138****0000";
        AuthnHelper.token = "tk";
        UmcClient client = client();
        assertTrue(client.mobileManager instanceof CmccManager);

        client.preLogin(preLogin());
        client.login(new ILoginCallback() {
            @Override
            public void onSuccess(UMCLoginInfo info) {
                answers.add("token " + info.accessToken);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                answers.add("error " + errorCode);
            }
        });
        assertEquals(List.of("phone 138****0000", "token tk"), answers);
    }

    @Test
    public void carrierFailureReachesTheCallerAndUnknownSimGetsNoManager() {
        // With operator "3" the client is expected to use ChinateleManager; no number is set on
        // CtAuth, so pre-login should fail.
        j.operator = "3";
        UmcClient client = client();
        assertTrue(client.mobileManager instanceof ChinateleManager);
        client.preLogin(preLogin());
        // The carrier's error code and message are expected to reach onError unchanged.
        assertEquals(List.of("error -8001 本机号码认证不可用"), answers);

        j.operator = "-1";
        assertNull(client().mobileManager);
    }

    @Test(expected = IllegalArgumentException.class)
    public void builderRefusesAnEmptyAppId() {
        new UmcClient.Builder().context(context).appId("").appKey("key").build();
    }
}
