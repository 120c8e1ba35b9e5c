package com.meituan.passport.addifun.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ModifyPasswordActivityTest {
    ApiServer server;
    UserCenter userCenter;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        PassportApi passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", "secret-1");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        User user = new User();
        user.token = passport.signIn("xiaoming");
        user.hasPassword = 1;
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        userCenter.loginSuccess(user, 0);
    }

    @After
    public void tearDown() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    String submit(ModifyPasswordActivity activity, String current, String next) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.old_password)).setText(current);
        ((EditText) activity.findViewById(R.id.new_password)).setText(next);
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordIsChangedWithTheCurrentOne() throws Exception {
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        assertEquals("当前密码错误", submit(activity, "secret-x", "secret-22"));
        assertFalse(activity.isFinishing());
        assertEquals("密码修改成功", submit(activity, "secret-1", "secret-22"));
        assertEquals(1, userCenter.getUser().hasPassword);
    }
}
