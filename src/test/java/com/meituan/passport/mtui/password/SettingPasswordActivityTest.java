package com.meituan.passport.mtui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class SettingPasswordActivityTest {
    ApiServer server;
    UserCenter userCenter;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        PassportApi passport = PassportApi.register(server);
        passport.addAccount("user13800138000", "13800138000", "");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        User user = new User();
        user.token = passport.signIn("13800138000");
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        userCenter.loginSuccess(user, 0);
    }

    @After
    public void tearDown() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    @Test
    public void passwordTypedTwiceIsSetForTheUser() throws Exception {
        SettingPasswordActivity activity = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
        EditText first = activity.findViewById(R.id.old_password);
        EditText again = activity.findViewById(R.id.new_password);
        first.setText("secret-12");
        again.setText("secret-1");
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        activity.findViewById(R.id.submit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, userCenter.getUser().hasPassword);

        again.setText("secret-12");
        activity.findViewById(R.id.submit).performClick();
        for (long end = System.currentTimeMillis() + 10000; userCenter.getUser().hasPassword == 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, userCenter.getUser().hasPassword);
        assertFalse(activity.isFinishing());
    }
}
