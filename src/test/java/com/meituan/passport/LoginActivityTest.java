package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void showsTheConfiguredTitleAndBackReportsACancelledLogin() {
        PassportUIConfig.E().c(true).c("App").b("id").d("Sign in");
        List<UserCenter.LoginEventType> events = new ArrayList<>();
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginEventObservable().subscribe(e -> events.add(e.type));

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        assertEquals("Sign in", activity.getTitle().toString());
        TextView name = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("App", name.getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, events.size());
        assertEquals(UserCenter.LoginEventType.cancel, events.get(0));
    }
}
