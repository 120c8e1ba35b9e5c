/*
 * Drives ApiLoginActivity as the app opens it for a login action reported by the server, against a
 * local API server that each test starts and stops. For "NeedReLogin" the screen shows the message
 * as a toast, clears the saved user id, starts another activity through the application and
 * finishes. For "LoginNoServicePkgError" it shows an ErrorViewFragment and stays open.
 */
package com.meituan.banma.paotui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.ui.ErrorViewFragment;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiLoginActivityTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the login screen from the intent startWithMessage fired, and records a plain activity
     * as the current one before firing it.
     */
    private ApiLoginActivity open(String action, String msg) {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
        ApiLoginActivity.startWithMessage(front, action, msg);
        // Robolectric records the started intent but does not launch it, so the next line builds
        // the activity from that intent.
        Intent intent = shadowOf(front).getNextStartedActivity();
        return Robolectric.buildActivity(ApiLoginActivity.class, intent).setup().get();
    }

    @Test
    public void anExpiredSessionIsClearedAndTheMerchantLoginOpens() {
        AppPrefs.saveUserId(42);
        ApiLoginActivity activity = open("NeedReLogin", "登录已过期");
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppPrefs.getUserId());
        // The follow-up screen is started from the application, so its intent is found on the
        // application's shadow and not on the login screen's.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAccountWithoutServiceSeesWhyAndStays() {
        ApiLoginActivity activity = open("LoginNoServicePkgError", null);
        boolean shown = false;
        // Passes if any attached fragment is an ErrorViewFragment; the order of fragments is not
        // checked.
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ErrorViewFragment;
        }
        assertTrue(shown);
        assertFalse(activity.isFinishing());
    }
}
