package com.meituan.banma.paotui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.Phone;
import com.meituan.banma.paotui.PhoneLauncher;
import com.meituan.banma.paotui.init.task.LoginInitTask;
import com.meituan.banma.paotui.init.task.MrnInitTask;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandLoginModule;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.ui.ErrorViewFragment;
import com.meituan.banma.paotui.ui.view.LoginDialog;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.mtui.JumpUtils;
import com.meituan.ssologin.HostFactory;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.view.activity.AuthActivity;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.SmsCaptchaCodeActivity;
import com.meituan.ssologin.view.widget.LoginEditText;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.PassportApi;
import apiserver.SsoApi;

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

    private ApiLoginActivity open(String action, String msg) {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
        ApiLoginActivity.startWithMessage(front, action, msg);
        Intent intent = shadowOf(front).getNextStartedActivity();
        return Robolectric.buildActivity(ApiLoginActivity.class, intent).setup().get();
    }

    @Test
    public void anExpiredSessionIsClearedAndTheMerchantLoginOpens() {
        AppPrefs.saveUserId(42);
        ApiLoginActivity activity = open("NeedReLogin", "登录已过期");
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppPrefs.getUserId());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAccountWithoutServiceSeesWhyAndStays() {
        ApiLoginActivity activity = open("LoginNoServicePkgError", null);
        boolean shown = false;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ErrorViewFragment;
        }
        assertTrue(shown);
        assertFalse(activity.isFinishing());
    }

    /**
     * From the main screen, the page's login (LoginModule) finds no session on the app's server and
     * opens the merchant login: a wrong password shows the server's reason, the right one logs in
     * through the app's own login step and leaves the main screen alone on top.
     */
    @Test
    public void aMerchantLogsInFromTheMainScreenAndNothingStaysOnTop() throws Exception {
        AccountApi accounts = AccountApi.register(server);
        accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        Phone phone = merchantLogin(accounts, "laowang", "wrong123");
        LocalApi.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Activity login = phone.top();

        // The button takes one tap a second (its clicks are throttled), as a user types that long.
        Thread.sleep(1100);
        ((EPassportFormEditText) login.findViewById(R.id.pfet_input_password)).setText("laowang123");
        login.findViewById(R.id.account_login_btn).performClick();
        LocalApi.waitFor(() -> phone.settled() instanceof MainMRNActivity && phone.activities().size() == 1);
        assertEquals("laowang", AppPrefs.getLoginName());
        assertTrue(AppPrefs.isLoginValid());
    }

    /**
     * A merchant account bound to the SSO server: its SSO login asks for a texted code (AuthActivity,
     * then SmsCaptchaCodeActivity), refuses a wrong one and, with the right one, returns to the SSO
     * login (CLEAR_TOP), whose result hands the SSO id to the merchant login, which then ends.
     */
    @Test
    public void anSsoBoundMerchantLogsInThroughTheSsoLoginAndItsTextedCode() throws Exception {
        AccountApi accounts = AccountApi.register(server);
        accounts.addAccount("laoli", "laowang123", "13800000001", "老李烧烤");
        accounts.sso = SsoApi.register(server);
        accounts.sso.addAccount("lisi", "Lisi#2024", "86-13800000001");
        accounts.sso.requireSecondFactor("lisi", new JSONArray().put("smsCode"), new JSONArray());
        accounts.ssoBound.put("laoli", "lisi");
        QuickPreferences.preferences = null;
        HostFactory.setServerUrl(server.baseUrl());
        Phone phone = merchantLogin(accounts, "laoli", "laowang123");
        LocalApi.waitFor(() -> phone.settled() instanceof JTLoginActivity);
        ((LoginEditText) phone.top().findViewById(com.meituan.ssologin.R.id.mUserNameEdit)).setText("lisi");
        ((LoginEditText) phone.top().findViewById(com.meituan.ssologin.R.id.mPasswordEdit)).setText("Lisi#2024");
        phone.top().findViewById(com.meituan.ssologin.R.id.mActionBtn).performClick();
        LocalApi.waitFor(() -> phone.settled() instanceof AuthActivity);
        phone.top().findViewById(com.meituan.ssologin.R.id.mActionBtn).performClick();
        LocalApi.waitFor(() -> phone.settled() instanceof SmsCaptchaCodeActivity && accounts.sso.texted.containsKey("lisi"));
        EditText code = ((SmsCaptchaCodeActivity) phone.top()).authCodeView.input;
        code.setText("000000".equals(accounts.sso.texted.get("lisi")) ? "111111" : "000000");
        LocalApi.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(accounts.sso.texted.get("lisi"));
        LocalApi.waitFor(() -> phone.settled() instanceof MainMRNActivity && phone.activities().size() == 1);
        assertEquals("laoli", AppPrefs.getLoginName());
    }

    /**
     * 个人登录 (LoginDialog.login4C): passport's login signs the user in, then the app's login step
     * takes that passport session as a personal account and leaves the main screen alone on top.
     */
    @Test
    public void aPassportUserLogsInAsAPersonalAccount() throws Exception {
        LegworkApi legwork = LegworkApi.register(server, AccountApi.register(server));
        legwork.passport = PassportApi.register(server);
        legwork.passport.addAccount("xiaoming", "13800138000", "Xiaoming#2024");
        // Logged out: no passport user either.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        Phone phone = mainScreen();
        new LoginDialog(phone.top(), null).login4C();
        LocalApi.waitFor(() -> phone.settled() instanceof LoginActivity);
        Activity login = phone.top();
        JumpUtils.openFragment(login, "AccountLoginFragment");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(com.meituan.banma.paotui.R.id.edit_account)).setText("xiaoming");
        ((EditText) login.findViewById(com.meituan.banma.paotui.R.id.edit_password)).setText("Xiaoming#2024");
        login.findViewById(com.meituan.banma.paotui.R.id.login_button).performClick();
        LocalApi.waitFor(() -> phone.settled() instanceof MainMRNActivity && phone.activities().size() == 1);
        assertEquals(2, AppPrefs.getAccountType());
        assertEquals(2, AppPrefs.getUserType());
        assertEquals("xiaoming", AppPrefs.getLoginName());
        assertTrue(AppPrefs.isLoginValid());
    }

    /** The main screen, opened as the app's start opens it once the agreement is signed, with the start command's settings. */
    private Phone mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new LoginInitTask().init(app);
        new MrnInitTask().init(app);
        PhoneLauncher.pointLoginSdks(server.baseUrl());
        Phone phone = new Phone();
        MainMRNActivity.start(app);
        phone.settle();
        return phone;
    }

    /** From the main screen, the page's login (LoginModule) opens the merchant login, where the account and password are sent. */
    private Phone merchantLogin(AccountApi accounts, String account, String password) throws Exception {
        LegworkApi.register(server, accounts);
        Phone phone = mainScreen();

        new ErrandLoginModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).APILogin(0);
        LocalApi.waitFor(() -> phone.settled() instanceof EPassportLoginActivity);
        Activity login = phone.top();
        ((EPassportFormEditText) login.findViewById(R.id.pfet_input_account)).setText(account);
        ((EPassportFormEditText) login.findViewById(R.id.pfet_input_password)).setText(password);
        ((PrivacyView) login.findViewById(R.id.privacy_view)).checkBox.performClick();
        login.findViewById(R.id.account_login_btn).performClick();
        return phone;
    }
}
