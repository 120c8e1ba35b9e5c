/*
 * Tests the switching screen three ways. The first test starts it through startWithAnimation and
 * moves the main-looper clock forward: at 500 ms the screen is still running under the old role,
 * and by 1100 ms it has finished, saved role 1 and shown the success toast. The two server tests
 * share boundPair, which registers a linked merchant and passport account on a local server and
 * signs both in with the app working as the merchant, and switchTo, which runs one switch and
 * waits for it to finish. One of them switches to personal and back, checking account type, role,
 * login name and the chat client's last IM token. The other unbinds through the chooser and the
 * SMS verification screen, then sees a later switch refused.
 */
package com.meituan.banma.paotui.modules.user.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meituan.android.yoda.YodaConfirmActivity;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.modules.user.bean.PoiInfo;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.passport.UserCenter;
import com.sankuai.xm.im.IMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.PassportApi;
import apiserver.YodaApi;

@RunWith(RobolectricTestRunner.class)
public class SwitchingActivityTest {

    @Test
    public void theRoleSwitchShowsItsAnimationThenSavesTheRole() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        int role = AppPrefs.getDefaultRole();
        // Starts from role 2, so the switch to role 1 can be seen.
        AppPrefs.noOp(2);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchingActivity.startWithAnimation(front, 1);
        Intent intent = shadowOf(front).getNextStartedActivity();
        SwitchingActivity switching = Robolectric.buildActivity(SwitchingActivity.class, intent).setup().get();
        // 500 ms in, the animation is still running and the role is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(switching.isFinishing());
        assertEquals(2, AppPrefs.getDefaultRole());
        // After 600 ms more, 1100 ms in total, the screen has finished and saved the role.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(switching.isFinishing());
        assertEquals(1, AppPrefs.getDefaultRole());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.legworkb_switching_to_enterprise_success), ShadowToast.getTextOfLatestToast());
        AppPrefs.noOp(role);
    }

    /**
     * A merchant bound to a passport user switches to the personal version, which the app numbers
     * account type 2, and back to the enterprise version: each switch is answered for the account
     * switched to (with its own IM token), and the app then works as that account, its chat signed
     * in with that token as after a login.
     */
    @Test
    public void aBoundMerchantSwitchesToThePersonalVersionAndBack() throws Exception {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        ApiServer server = LocalApi.start();
        int role = AppPrefs.getDefaultRole();
        try {
            // Leaves the app working as the merchant, with type 1 and role 1, and both accounts
            // signed in.
            boundPair(server);

            switchTo(SwitchingViewModel.ROLE_PERSONAL);
            assertEquals(2, AppPrefs.getAccountType());
            assertEquals(2, AppPrefs.getDefaultRole());
            assertEquals("xiaoming", AppPrefs.getLoginName());
            // Kept for comparison with the merchant's token after switching back.
            String personalIm = AppPrefs.getImToken();
            // The chat signed in with the token just saved, as it would after a login.
            assertEquals(personalIm, imSignedIn());
            switchTo(SwitchingViewModel.ROLE_ENTERPRISE);
            assertEquals(1, AppPrefs.getAccountType());
            assertEquals(1, AppPrefs.getDefaultRole());
            assertEquals("laowang", AppPrefs.getLoginName());
            // Merchant 1 and passport user 1 are two IM users.
            assertNotEquals(personalIm, AppPrefs.getImToken());
            assertEquals(AppPrefs.getImToken(), imSignedIn());
        } finally {
            UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
            AppPrefs.noOp(role);
            server.stop();
        }
    }

    /**
     * From the chooser, the linked merchant unbinds the personal account: the app server's
     * authorize code is verified by the code texted to the merchant's phone, the link goes, the app
     * logs the personal account out, and a later switch to it is refused.
     */
    @Test
    public void aVerifiedUnbindEndsTheLinkAndALaterSwitchIsRefused() throws Exception {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        ApiServer server = LocalApi.start();
        int role = AppPrefs.getDefaultRole();
        // Gives the verification screen the local server as its host; the finally block clears the
        // property.
        System.setProperty("yoda.host", server.baseUrl());
        ActivityController<SwitchChooseActivity> chooser = null;
        try {
            LegworkApi legwork = boundPair(server);
            legwork.yoda = YodaApi.register(server);
            AssociationRoleInfo info = new AssociationRoleInfo();
            // canUnbind 1 lets the chooser offer the unbind, and the shop name is the text the
            // test finds the unbind view by.
            info.canUnbind = 1;
            info.poiInfo = new PoiInfo();
            info.poiInfo.poiName = "老王面馆";
            chooser = Robolectric.buildActivity(SwitchChooseActivity.class,
                    SwitchChooseActivity.createIntent(RuntimeEnvironment.getApplication(), info)).setup();
            SwitchChooseActivity screen = chooser.get();
            // Takes away whatever the chooser started on opening, so the next intent read is the
            // verification screen.
            shadowOf(screen).getNextStartedActivity();
            // The view showing the shop (the binding's title view) sends the unbind.
            EPassportTestEnv.find(screen.getWindow().getDecorView(), TextView.class, "老王面馆").performClick();
            // A one-slot array lets the lambda keep the intent; once it is set, the second clause
            // no longer runs, so the first intent found is kept.
            Intent[] verify = new Intent[1];
            LocalApi.waitFor(() -> verify[0] != null || (verify[0] = shadowOf(screen).getNextStartedActivity()) != null);
            YodaConfirmActivity yoda = Robolectric.buildActivity(YodaConfirmActivity.class, verify[0]).setup().get();
            yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_send_code).performClick();
            // The SMS code is sent asynchronously; the test reads it back from the server's record
            // for the merchant's phone.
            LocalApi.waitFor(() -> legwork.yoda.codeSentTo("13800000000") != null);
            ((TextView) yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_code)).setText(legwork.yoda.codeSentTo("13800000000"));
            yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_verify).performClick();
            // The chooser finishes once the server has dropped the link.
            LocalApi.waitFor(screen::isFinishing);
            assertEquals("已解除和个人版的切换关联", ShadowToast.getTextOfLatestToast());
            // The unbind logged the personal account out.
            assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());

            // Signs the same personal account in again, so the switch is actually tried and then
            // refused by the server.
            signInPersonal(legwork);
            switchTo(SwitchingViewModel.ROLE_PERSONAL);
            assertEquals("关系账号不正确，请使用正确的关联账号登录", ShadowToast.getTextOfLatestToast());
            // The refused switch leaves the app working as the merchant.
            assertEquals(1, AppPrefs.getAccountType());
        } finally {
            if (chooser != null) {
                chooser.pause().stop().destroy();
            }
            // Cleanup order: the property, the personal login and the role are undone before the
            // server stops.
            System.clearProperty("yoda.host");
            UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
            AppPrefs.noOp(role);
            server.stop();
        }
    }

    /**
     * Passport id of the personal account, set by boundPair and read by signInPersonal; it is
     * static because both helpers are static.
     */
    private static long personalId;

    /** laowang linked to xiaoming, both signed in, as their logins save them; the app works as the merchant. */
    private static LegworkApi boundPair(ApiServer server) throws Exception {
        AccountApi accounts = AccountApi.register(server);
        LegworkApi legwork = LegworkApi.register(server, accounts);
        legwork.passport = PassportApi.register(server);
        // Must be set before signInPersonal runs, since that method reads this id.
        personalId = legwork.passport.addAccount("xiaoming", "13800138000", "Xiaoming#2024");
        AccountApi.Account merchant = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        // The server-side link that the switches and the unbind act on.
        legwork.link("laowang", "xiaoming", "13800138000");
        User user = new User();
        user.setBizAcctId(merchant.id);
        user.setAccessToken(accounts.signIn(merchant));
        EPassportPersistUtil.saveUser(user);
        signInPersonal(legwork);
        AppPrefs.saveUserId(merchant.id);
        AppPrefs.saveAccountType(1);
        AppPrefs.noOp(1);
        AppPrefs.saveImSwitch(1);
        return legwork;
    }

    /**
     * Gives UserCenter the stored id with a fresh token from the passport server; it is used at
     * setup and again after the unbind has logged the account out.
     */
    private static void signInPersonal(LegworkApi legwork) throws Exception {
        com.meituan.passport.pojo.User personal = new com.meituan.passport.pojo.User();
        personal.id = personalId;
        personal.token = legwork.passport.signIn("xiaoming");
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setUser(personal);
    }

    /** The IM token that the chat last signed in with. */
    private static String imSignedIn() {
        // The chat client's logins in call order: the last entry is the latest token, and the
        // result is null when there are none.
        List<String> logins = IMClient.getInstance().logins;
        return logins.isEmpty() ? null : logins.get(logins.size() - 1);
    }

    /**
     * A bare front activity serves as the intent's context; the method returns once the switching
     * screen finishes, whether the switch succeeded or was refused.
     */
    private static void switchTo(int role) throws Exception {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchingActivity switching = Robolectric.buildActivity(SwitchingActivity.class,
                SwitchingActivity.createIntent(front, role, false)).setup().get();
        LocalApi.waitFor(switching::isFinishing);
    }
}
