/*
 * Checks which login page follows the mobile-number A/B page for a given mobile, using a local
 * server that knows one account. next() opens the A/B page in a LoginActivity, submits the mobile
 * and polls until the container shows another page. The tests expect the registered mobile to lead
 * to the code login, and a mobile one digit off to lead to the mobile login.
 */
package com.meituan.passport.mtui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.mtui.mobileLogin.AccountLoginFragment;
import com.meituan.passport.mtui.mobileLogin.DynamicAccountLoginFragment;
import com.meituan.passport.view.InputMobileView2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class MobileAbTestFragmentTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // Only 13800138000 is registered; the second test uses a number that differs by one digit.
        PassportApi.register(server).addAccount("xiaoming", "13800138000", "secret-1");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
    }

    @After
    public void tearDown() {
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /** The page that the login screen shows after the A/B test page's "next" with this mobile. */
    Fragment next(String mobile) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JumpUtils.openFragment(activity, "MobileAbTestFragment");
        shadowOf(Looper.getMainLooper()).idle();
        // The A/B page is a child of the ContainerFragment, so the page that replaces it is looked
        // up in the container's child manager.
        ContainerFragment container = (ContainerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((InputMobileView2) activity.findViewById(R.id.passport_index_inputmobile)).mobileEditText.setText(mobile);
        activity.findViewById(R.id.passport_mobile_next).performClick();
        Fragment page = null;
        // Loops, for up to 10 s, while the container still shows the A/B page. The time check
        // comes first, so on timeout the last page read is returned.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (page = container.getChildFragmentManager().findFragmentById(R.id.passport_container_container)) instanceof MobileAbTestFragment; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void groupAOpensTheCodeLoginWithItsRequestCode() throws Exception {
        Fragment page = next("13800138000");
        assertTrue(page instanceof DynamicAccountLoginFragment);
        // The code-login page is expected to receive action 2 and a non-empty request code in its
        // arguments.
        assertEquals(2, page.getArguments().getInt("action"));
        assertTrue(page.getArguments().getString("requestCode").length() > 0);
    }

    @Test
    public void otherGroupsOpenTheMobileLogin() throws Exception {
        Fragment page = next("13800138001");
        assertTrue(String.valueOf(page), page instanceof AccountLoginFragment);
    }
}
