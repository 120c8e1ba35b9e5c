/*
 * Checks that UserCenter stores a login, so that a fresh instance on the same Application sees it.
 * It also checks that its event stream reports login, cancel and logout in order. Instances are
 * built directly rather than through getInstance, each one reading stored state as a later run of
 * the app would.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Test
    public void loginIsKeptAcrossRunsAndToldToListenersUntilLogout() {
        Application app = RuntimeEnvironment.getApplication();
        UserCenter center = new UserCenter(app);
        List<String> events = new ArrayList<>();
        // Each event is logged as its type plus the user id, or "-" without a user, so the final
        // list checks both at once.
        center.loginEventObservable().subscribe(e -> events.add(e.type + " " + (e.user == null ? "-" : e.user.id)));
        assertFalse(center.isLogin());

        User user = new User();
        user.id = 42;
        user.token = "tok";
        center.loginSuccess(user, 300);
        // A separate instance sees the token and id, showing the login is stored rather than held
        // only by center.
        UserCenter nextRun = new UserCenter(app);
        assertTrue(nextRun.isLogin());
        assertEquals("tok", nextRun.getToken());
        assertEquals(42, nextRun.getUser().id);

        center.notifyLoginCanceled();
        center.logout();
        assertFalse(center.isLogin());
        // After logout a fresh instance finds no user, so the stored login was removed as well.
        assertNull(new UserCenter(app).getUser());
        // The cancel and logout events carry no user, hence "-".
        assertEquals(List.of("login 42", "cancel -", "logout -"), events);
    }
}
