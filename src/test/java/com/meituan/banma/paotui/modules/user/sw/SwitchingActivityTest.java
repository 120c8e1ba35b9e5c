package com.meituan.banma.paotui.modules.user.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.passport.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class SwitchingActivityTest {

    @Test
    public void theRoleSwitchShowsItsAnimationThenSavesTheRole() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        int role = AppPrefs.getDefaultRole();
        AppPrefs.noOp(2);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchingActivity.startWithAnimation(front, 1);
        Intent intent = shadowOf(front).getNextStartedActivity();
        SwitchingActivity switching = Robolectric.buildActivity(SwitchingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(switching.isFinishing());
        assertEquals(2, AppPrefs.getDefaultRole());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(switching.isFinishing());
        assertEquals(1, AppPrefs.getDefaultRole());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.legworkb_switching_to_enterprise_success), ShadowToast.getTextOfLatestToast());
        AppPrefs.noOp(role);
    }

    /**
     * A merchant bound to a passport user switches to the personal version, which the app numbers
     * account type 2, and back to the enterprise version: each switch is answered for the account
     * switched to (with its own IM token), and the app then works as that account.
     */
    @Test
    public void aBoundMerchantSwitchesToThePersonalVersionAndBack() throws Exception {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        ApiServer server = LocalApi.start();
        int role = AppPrefs.getDefaultRole();
        try {
            AccountApi accounts = AccountApi.register(server);
            LegworkApi legwork = LegworkApi.register(server, accounts);
            legwork.passport = PassportApi.register(server);
            long personalId = legwork.passport.addAccount("xiaoming", "13800138000", "Xiaoming#2024");
            AccountApi.Account merchant = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
            legwork.link("laowang", "xiaoming", "13800138000");
            // Both signed in, as their logins save them; the app works as the merchant.
            User user = new User();
            user.setBizAcctId(merchant.id);
            user.setAccessToken(accounts.signIn(merchant));
            EPassportPersistUtil.saveUser(user);
            com.meituan.passport.pojo.User personal = new com.meituan.passport.pojo.User();
            personal.id = personalId;
            personal.token = legwork.passport.signIn("xiaoming");
            UserCenter.getInstance(RuntimeEnvironment.getApplication()).setUser(personal);
            AppPrefs.saveUserId(merchant.id);
            AppPrefs.saveAccountType(1);
            AppPrefs.noOp(1);

            switchTo(SwitchingViewModel.ROLE_PERSONAL);
            assertEquals(2, AppPrefs.getAccountType());
            assertEquals(2, AppPrefs.getDefaultRole());
            assertEquals("xiaoming", AppPrefs.getLoginName());
            String personalIm = AppPrefs.getImToken();
            switchTo(SwitchingViewModel.ROLE_ENTERPRISE);
            assertEquals(1, AppPrefs.getAccountType());
            assertEquals(1, AppPrefs.getDefaultRole());
            assertEquals("laowang", AppPrefs.getLoginName());
            // Merchant 1 and passport user 1 are two IM users.
            assertNotEquals(personalIm, AppPrefs.getImToken());
        } finally {
            UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
            AppPrefs.noOp(role);
            server.stop();
        }
    }

    private static void switchTo(int role) throws Exception {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchingActivity switching = Robolectric.buildActivity(SwitchingActivity.class,
                SwitchingActivity.createIntent(front, role, false)).setup().get();
        LocalApi.waitFor(switching::isFinishing);
    }
}
