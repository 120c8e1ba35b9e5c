/*
 * Robolectric tests of CaptchaVerifyCallback and SliderVerifyCallback against an ApiServer with
 * YodaApi registered on it. setUp starts the server, points the "yoda.host" system property at its
 * base URL and builds a FragmentActivity. Each callback reports to a listener that records every
 * event as one string in heard, and awaitOne waits for exactly one. tearDown clears the property
 * and stops the server.
 */
package com.meituan.android.yoda.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.retrofit.Error;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import apiserver.YodaApi;

@RunWith(RobolectricTestRunner.class)
public class VerifyCallbackTest {
    private ApiServer server;
    private YodaApi yoda;
    private FragmentActivity activity;
    /**
     * Holds events in arrival order, written as kind, request code and then type, response code or
     * error code, e.g. "next req4 4".
     */
    private final List<String> heard = new ArrayList<>();

    private final IFragmentSwitchListener listener = new IFragmentSwitchListener() {
        @Override
        public void onSwitch(String requestCode, int type, Bundle bundle) {
            heard.add("switch " + requestCode + " " + type);
        }

        @Override
        public void onNextVerify(String requestCode, int type, Bundle bundle) {
            heard.add("next " + requestCode + " " + type);
        }

        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            heard.add("response " + requestCode + " " + responseCode);
        }

        @Override
        public void onCancel(String requestCode) {
            heard.add("cancel " + requestCode);
        }

        @Override
        public void onError(String requestCode, Error error) {
            heard.add("error " + requestCode + " " + error.code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        yoda = YodaApi.register(server);
        System.setProperty("yoda.host", server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("yoda.host");
        server.stop();
    }

    /**
     * Runs at most 300 rounds, each a 10 ms sleep and a 100 ms main-looper idle, so real waiting
     * stops after about 3 s. It stops at the first event, and a second event already recorded by
     * then fails the size check.
     */
    private String awaitOne() throws InterruptedException {
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, heard.size());
        return heard.get(0);
    }

    @Test
    public void rightCaptchaAnswersTheServersResponseCode() throws Exception {
        yoda.issueCaptcha("req1", "k7q2");
        // The server issued "k7q2" and the callback is given "K7Q2", yet the test expects a
        // response. A null first argument to verify is accepted.
        new CaptchaVerifyCallback(activity, listener, "K7Q2", "tk").verify(null, "req1");

        String answer = awaitOne();
        assertTrue(answer, answer.startsWith("response req1 "));
        // The code after the "response req1 " prefix must be one the server issued, and the server
        // must have recorded req1 as ended.
        assertTrue(yoda.responseCodes.contains(answer.substring("response req1 ".length())));
        assertTrue(yoda.ended.contains("req1"));
    }

    @Test
    public void wrongCaptchaIsAnErrorAndEndsNothing() throws Exception {
        yoda.issueCaptcha("req2", "k7q2");
        // "0000" does not match, so the error carries ERR_CHECK_FAILED and the server records
        // nothing as ended.
        new CaptchaVerifyCallback(activity, listener, "0000", "tk").verify("caller", "req2");

        assertEquals("error req2 " + YodaApi.ERR_CHECK_FAILED, awaitOne());
        assertTrue(yoda.ended.isEmpty());
    }

    @Test
    public void sliderFailsUnlessTheImageCheckPasses() throws Exception {
        // With no passImageCheck for req3, the slider behaviour is rejected with ERR_CHECK_FAILED.
        new SliderVerifyCallback(activity, listener, "{}", "session").sendBehavior("req3");
        assertEquals("error req3 " + YodaApi.ERR_CHECK_FAILED, awaitOne());
    }

    @Test
    public void passedSliderMovesOnToTheNextMethod() throws Exception {
        yoda.passImageCheck("req4");
        // Once the image check is passed and next method 4 is set, the listener gets onNextVerify
        // with type 4, not a response.
        yoda.setNextMethod("req4", 4);
        new SliderVerifyCallback(activity, listener, "{}", "session").sendBehavior("req4");
        assertEquals("next req4 4", awaitOne());
    }
}
