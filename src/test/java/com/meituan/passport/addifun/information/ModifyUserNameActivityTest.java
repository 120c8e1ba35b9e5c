package com.meituan.passport.addifun.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameActivityTest {
    ApiServer server;
    UserCenter userCenter;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        PassportApi passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", "secret-1");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        User user = new User();
        user.username = "xiaoming";
        user.token = passport.signIn("xiaoming");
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
    public void newNameIsKeptForTheUser() throws Exception {
        ModifyUserNameActivity activity = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.user_name);
        assertEquals("xiaoming", name.getText().toString());
        name.setText("abc");
        assertFalse("under 4 characters", activity.findViewById(R.id.submit).isEnabled());
        name.setText("小明");
        assertTrue("two wide characters count 4", activity.findViewById(R.id.submit).isEnabled());
        name.setText("xiaoming2");
        activity.findViewById(R.id.submit).performClick();
        for (long end = System.currentTimeMillis() + 10000; !"xiaoming2".equals(userCenter.getUser().username)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("xiaoming2", userCenter.getUser().username);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
