/*
 * Drives each push handler by sending its paotuib: broadcast to the app's own package and checking
 * what follows: the activity started, a dialog or toast, a stored preference, or the script a
 * bridge page evaluated. setUp registers the receiver through the init task when none is
 * registered yet. It records a plain activity as the front screen and empties the started-activity
 * queue, so send returns only the activity a broadcast opened, or null. Preferences the tests
 * overwrite are saved before each test and restored after it. Tests that need servers start local
 * API servers and stop them in finally or tearDown.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.BridgePage;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.feedback.ui.FeedbackListActivity;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.paotui.init.task.MrnInitTask;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.meituan.banma.paotui.init.task.ReceiverHandlerFactoryInitTask;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.PhoneLauncher;
import com.meituan.banma.paotui.init.task.LoginInitTask;
import com.meituan.banma.paotui.modules.messages.ui.MessageListActivity;
import com.meituan.banma.paotui.mrn.ErrandMRNBaseActivity;
import com.meituan.banma.paotui.mrn.MrnPages;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.modules.user.b2c.B2CEntryActivity;
import com.meituan.banma.paotui.modules.user.c2b.C2BEntryActivity;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.reveivers.BaseReceiver;
import com.meituan.banma.paotui.settings.MessageSettingActivity;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.MoreInfoActivity;
import com.meituan.banma.paotui.ui.UserSettingActivity;
import com.meituan.banma.paotui.ui.view.LoginDialog;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.bindphone.EPassportBindPhoneActivity;
import com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity;
import com.meituan.epassport.manage.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.PassportApi;
import apiserver.LoganApi;
import apiserver.MrnApi;

/** Each push handler reached as the app joins it: a broadcast to the receiver that the init task registers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverHandlersTest {
    private Application app;
    /**
     * The screen recorded as the app's current activity; handlers that act on the front screen act
     * on it, as the result code in backToPersonalCenter shows.
     */
    private Activity front;
    /**
     * These four hold the stored preferences from before the test, since AppPrefs keeps its values
     * between tests; tearDown writes them back.
     */
    private int accountType;
    private int role;
    private int voice;
    private int userType;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The init task runs only when no BaseReceiver is already among the application's
        // registered receivers, which keeps one receiver handling each broadcast.
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof BaseReceiver;
        }
        if (!registered) {
            ApplicationContext.init(app, false);
            new ReceiverHandlerFactoryInitTask().init(app);
        }
        accountType = AppPrefs.getAccountType();
        role = AppPrefs.getDefaultRole();
        voice = AppPrefs.getVoicePlaySwitch();
        userType = AppPrefs.getUserType();
        // A plain activity taken through its lifecycle and recorded as current, so handlers that
        // need a front screen have one.
        front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
        // Emptying the queue matters because send returns the next started activity; anything left
        // over from setup would be taken for the broadcast's result.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    @After
    public void tearDown() {
        AppPrefs.saveAccountType(accountType);
        // The saved role goes back through AppPrefs.noOp, the same call the tests use to set it.
        AppPrefs.noOp(role);
        AppPrefs.saveVoicePlaySwitch(voice);
        AppPrefs.saveUserType(userType);
        // env is non-null only after logInMerchant; its access token is cleared before the
        // environment stops.
        if (env != null) {
            EPassportPersistUtil.setAccessToken("");
            env.stop();
        }
    }

    private Intent send(String action, String data) {
        // The broadcast is limited to the app's package. The data extra is added only when one is
        // given, so a null argument lets a handler meet a missing extra rather than an empty one.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (data != null) {
            intent.putExtra("data", data);
        }
        app.sendBroadcast(intent);
        // Registered receivers run on the main looper; idling it lets the handler finish before
        // its result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the handler started no activity, which the bad-data tests assert.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // A null intent maps to null, so a missing start fails the class-name assertion instead of
        // throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void uploadedLogsReachTheLogServerWithTheDaysLines() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl then gives the address that the
        // logan.host property points at.
        ApiServer server = ApiServer.start(0);
        TimeZone zone = TimeZone.getDefault();
        // The app names the days in GMT+8; a phone 24 hours behind it is on the day before at any hour.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-16:00"));
        try {
            LoganApi logs = LoganApi.register(server);
            System.setProperty("logan.host", server.baseUrl());
            AppPrefs.saveUserId(7);
            // A line written now, expected later under today's key.
            Logan.w("取件提醒已发送", 3);
            send("paotuib:upload_logs", null);
            // The toast appears as soon as the handler runs, but the upload finishes later, hence
            // the wait that follows.
            assertEquals("已开始上传", ShadowToast.getTextOfLatestToast());
            LocalApi.waitFor(() -> !logs.uploads.isEmpty());
            JSONObject days = logs.uploads.get(0).getJSONObject("days");
            // unionId carries the user id saved above, as a string.
            assertEquals("7", logs.uploads.get(0).getString("unionId"));
            assertEquals(3, days.length());
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            assertTrue(days.toString(), days.getJSONArray(day.format(new Date())).toString().contains("取件提醒已发送"));
        } finally {
            // The default zone, the logan.host property and the user id are all process-wide, so
            // they are restored here even when an assertion fails.
            TimeZone.setDefault(zone);
            System.clearProperty("logan.host");
            AppPrefs.saveUserId(0);
            server.stop();
        }
    }

    @Test
    public void aCalendarQueryWithNoTaskIdAnswersMinusTwoOnItsOwnCallback() throws Exception {
        BridgePage page = new BridgePage();
        // "{}" is valid JSON without a taskId, which is the case answered with code -2.
        send("paotuib:get_calendar_info", "{}");
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        // 14 skips "titansPublish(", and dropping the last character removes the call's closing
        // parenthesis, leaving the event object.
        JSONObject answer = new JSONObject(script.substring(script.indexOf("titansPublish(") + 14, script.length() - 1));
        assertEquals("get_calendar_info_callback", answer.getString("action"));
        assertEquals(-2, answer.getInt("code"));
    }

    @Test
    public void openFeedbackOpensTheTicketList() {
        assertEquals(FeedbackListActivity.class.getName(), target(send("paotuib:open_feedback", null)));
    }

    @Test
    public void openMessageSettingOpensTheSettingScreen() {
        assertEquals(MessageSettingActivity.class.getName(), target(send("paotuib:open_message_setting", null)));
    }

    @Test
    public void openMsgPanelOpensTheMessagesOnTheAskedTab() {
        Intent started = send("paotuib:open_msg_panel", "{\"skip_tab\":1}");
        assertEquals(MessageListActivity.class.getName(), target(started));
        // The -1 default makes a missing extra fail the check, so the 1 must come from skip_tab in
        // the data.
        assertEquals(1, started.getIntExtra("skip_tab", -1));
    }

    @Test
    public void openMsgPanelWithNoDataOpensTheMessagesOnTheFirstTab() {
        Intent started = send("paotuib:open_msg_panel", null);
        assertEquals(MessageListActivity.class.getName(), target(started));
        // With no data extra the handler still sets skip_tab, to 0; the -1 default would show if
        // it were left out.
        assertEquals(0, started.getIntExtra("skip_tab", -1));
    }

    @Test
    public void openMoreInfoAndUserSettingOpenTheirScreens() {
        assertEquals(MoreInfoActivity.class.getName(), target(send("paotuib:open_more_info_view", null)));
        assertEquals(UserSettingActivity.class.getName(), target(send("paotuib:open_account_setting", null)));
    }

    @Test
    public void bindAccountOpensTheEntryOfTheAskedRoleAndIgnoresBadData() {
        // roleType 2 opens the B2C entry and roleType 1 the C2B entry; data that is not JSON
        // starts nothing, so send returns null.
        assertEquals(B2CEntryActivity.class.getName(), target(send("paotuib:bind_account", "{\"roleType\":2}")));
        assertEquals(C2BEntryActivity.class.getName(), target(send("paotuib:bind_account", "{\"roleType\":1}")));
        assertNull(send("paotuib:bind_account", "not json"));
    }

    @Test
    public void backToPersonalCenterMarksTheRelatedAccountAndAnswersOk() {
        // Cleared first so that the true read afterwards can only come from the handler.
        AppPrefs.saveHasRelatedAccountId(false);
        send("paotuib:back_personal_center", null);
        assertTrue(AppPrefs.hasRelatedAccountId());
        // The result is set on front, the activity recorded as current in setUp.
        assertEquals(Activity.RESULT_OK, shadowOf(front).getResultCode());
    }

    @Test
    public void appLoginOpensTheLoginScreen() {
        // The login screen path (the option that handles login without the screen is off).
        ApiLoginManager.getInstance().activityOptChecked = true;
        // These flags live on the ApiLoginManager singleton and tearDown does not reset them.
        ApiLoginManager.getInstance().activityOptOpen = false;
        assertEquals(ApiLoginActivity.class.getName(), target(send("paotuib:app_login", null)));
    }

    @Test
    public void loginActionThreeOpensTheLoginGuidePage() {
        // action_type 3 opens the login guide inside CommonWebViewActivity.
        assertEquals(CommonWebViewActivity.class.getName(), target(send("paotuib:login_action", "{\"action_type\":3}")));
    }

    @Test
    public void loginActionOneOpensThePassportLoginWhoseLoginGoesOnToTheApiLogin() {
        // The same flags as in the app login test, so the step after the passport login goes to
        // the API login screen.
        ApiLoginManager.getInstance().activityOptChecked = true;
        ApiLoginManager.getInstance().activityOptOpen = false;
        assertEquals(LoginActivity.class.getName(), target(send("paotuib:login_action", "{\"action_type\":1}")));
        User user = new User();
        user.id = 77;
        user.token = "t77";
        // Reporting a successful passport login triggers the follow-up: the user id 77 is stored,
        // and ApiLoginActivity is started with action "Login".
        UserCenter.getInstance(app).loginSuccess(user, 0);
        // The follow-up runs on the main looper, so the looper is drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(77, AppPrefs.getUserId());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(ApiLoginActivity.class.getName(), target(login));
        assertEquals("Login", login.getStringExtra("action"));
    }

    @Test
    public void changePasswordAndPhoneAskFirstWithTheAccountsWording() {
        // With account type 1 the password dialog's wording names 商家; with type 2 the phone
        // dialog's wording does not. Each dialog is read before any button is pressed.
        AppPrefs.saveAccountType(1);
        send("paotuib:open_change_password_view", null);
        String message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(message, message.contains("密码") && message.contains("商家"));
        AppPrefs.saveAccountType(2);
        send("paotuib:open_change_phone_view", null);
        message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(message, message.contains("手机号") && !message.contains("商家"));
    }

    /**
     * Set only by logInMerchant; tearDown checks it for null to decide whether to clean up.
     */
    private EPassportTestEnv env;
    /**
     * Read back by the password test to see the password stored on the server change.
     */
    private AccountApi.Account merchant;

    /** A merchant logged in to the account server stand-in, its manage screens registered as the app's start registers them. */
    private void logInMerchant() throws Exception {
        env = new EPassportTestEnv();
        merchant = env.accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        // Signing in on the account server yields the token the EPassport SDK reads as the current
        // login.
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(merchant));
        EPassportAccountManager.init();
        // Account type 1 sends the change dialogs down the merchant path.
        AppPrefs.saveAccountType(1);
    }

    /** The page's broadcast, then 继续修改: the screen that opens. */
    private <T extends Activity> T proceed(String action, Class<T> screen) throws Exception {
        send(action, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The start may come after the click returns, so the test waits until one is queued before
        // taking it.
        EPassportTestEnv.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), target(opened));
        // The screen is built from the started intent, so it gets the same extras, such as
        // phone_num.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /**
     * Fills in the current password laowang123, set by logInMerchant, and the new one twice, then
     * presses commit.
     */
    private static void change(Activity change, String password) {
        ((TextView) change.findViewById(com.meituan.epassport.manage.R.id.origin_pwd)).setText("laowang123");
        ((TextView) change.findViewById(com.meituan.epassport.manage.R.id.new_pwd)).setText(password);
        ((TextView) change.findViewById(com.meituan.epassport.manage.R.id.confirm_pwd)).setText(password);
        change.findViewById(com.meituan.epassport.manage.R.id.commit_btn).performClick();
    }

    @Test
    public void changePasswordOfAMerchantOpensItsScreenThatChangesThePassword() throws Exception {
        logInMerchant();
        Activity change = proceed("paotuib:open_change_password_view", EPassportModifyPasswordActivity.class);
        // abc1 breaks the 8-20 character rule quoted in the toast, so the screen stays open for
        // the second attempt.
        change(change, "abc1");
        assertEquals("密码须为8-20位，且同时包含字母和数字", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text)).getText().toString());
        change(change, "laowang456");
        // The screen finishing marks success, after which the account's password on the server is
        // the new one.
        EPassportTestEnv.await(change::isFinishing);
        assertEquals("laowang456", merchant.password);
    }

    @Test
    public void changePhoneOfAMerchantOpensItsScreenAndForgotPasswordStillOpensAfterBoth() throws Exception {
        logInMerchant();
        // The password screen is opened first so that the forgot-password check below runs after
        // both change flows.
        proceed("paotuib:open_change_password_view", EPassportModifyPasswordActivity.class);
        Activity phone = proceed("paotuib:open_change_phone_view", EPassportBindPhoneActivity.class);
        // phone_num is the merchant's 13800000000 masked: the first three and last four digits are
        // kept and the middle four become asterisks.
        assertEquals("138****0000", phone.getIntent().getStringExtra("phone_num"));

        EPassportSdkManager.startLoginActivity(front);
        Activity login = Robolectric.buildActivity(EPassportLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(com.meituan.epassport.base.R.id.forget_act_and_pwd).performClick();
        // The forgot button opens a dialog; its 忘记密码 option is found by its text in the dialog's
        // view tree.
        EPassportTestEnv.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "忘记密码").performClick();
        assertEquals(EPassportFindPasswordActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void quickPublishButtonAsksALoggedOutMerchantToLogIn() {
        // Role 1 with no one logged in makes the handler show LoginDialog instead of starting a
        // screen.
        AppPrefs.noOp(1);
        send("paotuib:quick_publish_button_click", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void switchRoleOfALoggedOutUserOpensTheSwitchToTheOtherRole() {
        // Both roles open SwitchingActivity, and from role 1 the target role extra is 2; front
        // stays open, so the handler does not finish the current screen.
        AppPrefs.noOp(2);
        Intent started = send("paotuib:exchange_account", null);
        assertEquals(SwitchingActivity.class.getName(), target(started));
        AppPrefs.noOp(1);
        started = send("paotuib:exchange_account", null);
        assertEquals(SwitchingActivity.class.getName(), target(started));
        assertEquals(2, started.getIntExtra("target_role_type", 0));
        assertFalse(front.isFinishing());
    }

    @Test
    public void sendVolumeTellsTheOpenPagesWhetherOrderSoundsCanBeHeard() throws Exception {
        BridgePage page = new BridgePage();
        // With the voice switch at 0, the handler publishes monitor_volume to the open bridge
        // pages with the volumeNum asserted below.
        AppPrefs.saveVoicePlaySwitch(0);
        send("paotuib:send_volume", null);
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        JSONObject event = new JSONObject(script.substring(script.indexOf("titansPublish(") + 14, script.length() - 1));
        assertEquals("monitor_volume", event.getString("action"));
        assertEquals(9999, event.getInt("volumeNum"));
    }

    @Test
    public void showCommentPageSetsTheFlagOnTheFrontScreenAndIgnoresBadData() {
        BaseActivity screen = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        // This screen, not front, is recorded as current, so the flag has to land on it.
        ApplicationContext.recordActivity(screen);
        send("paotuib:show_comment_page", "{\"show\":true}");
        assertTrue(screen.isActivityCanShowCommentGuide());
        // Data that is not JSON leaves the flag as it was instead of clearing it.
        send("paotuib:show_comment_page", "not json");
        assertTrue(screen.isActivityCanShowCommentGuide());
    }

    @Test
    public void showCommentPageAlsoReachesAnMrnScreen() {
        // As the start does once the agreement is signed.
        RetrofitCallFactorySingleton.a(app, new INetFactoryImpl(), new NetAnalyseInfoImp());
        new MrnInitTask().init(app);
        ErrandMRNBaseActivity screen = Robolectric.buildActivity(ErrandMRNBaseActivity.class).setup().get();
        // Recorded as current so the handler reaches the MRN screen instead of front.
        ApplicationContext.recordActivity(screen);
        send("paotuib:show_comment_page", "{\"show\":true}");
        assertTrue(screen.isCommentGuideShown());
    }

    @Test
    public void aSatisfiedRechargeReadsTheRechargeRuleBeforeTheGuideIsScheduled() {
        ConfigModel config = ConfigModel.getInstance();
        // Set to 0 so that a 1000 read afterwards can only come from the saved lead-vote rule.
        config.bRuleRechargeMoreThan = 0;
        AppPrefs.saveLeadVote("{\"bRule\":{\"rechargeMoreThan\":1000},\"cRule\":{},\"forbiddance\":{\"closeDay\":3}}");
        send("paotuib:satisfy_comment_action", "{\"source\":\"star5\"}");
        // A star5 source leaves the rule unread; money1000 then loads rechargeMoreThan from the
        // JSON saved above.
        assertEquals(0, config.bRuleRechargeMoreThan);
        send("paotuib:satisfy_comment_action", "{\"source\":\"money1000\"}");
        assertEquals(1000, config.bRuleRechargeMoreThan);
        // The shared singleton and the preference are put back here because tearDown does not
        // cover them.
        config.bRuleRechargeMoreThan = 0;
        AppPrefs.saveLeadVote("");
    }

    @Test
    public void completeUserInfoOfALoggedOutMerchantOnlyWarns() {
        // With role 2 no toast is shown; with role 1 nothing starts and the error toast appears.
        AppPrefs.noOp(2);
        send("paotuib:complete_userinfo", null);
        assertNull(ShadowToast.getTextOfLatestToast());
        AppPrefs.noOp(1);
        assertNull(send("paotuib:complete_userinfo", null));
        assertEquals("完善信息事件桥调用异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completeUserInfoOfAMerchantLoggedInAsAnotherUserTypeOpensAccountBindingOnItsBundle() throws Exception {
        ApiServer server = LocalApi.start();
        try {
            MrnApi mrn = MrnPages.serve(server);
            // The personal bundle is published on the local MRN server so the page that opens can
            // load it.
            MrnPages.publish(mrn, "rn_banma_peisong-mrn-personal", "0.0.71");
            AppPrefs.noOp(1);
            AppPrefs.saveAccountType(2);
            // Role 1, account type 2 and user type 3 together lead to the account-binding page in
            // create mode.
            AppPrefs.saveUserType(3);
            User user = new User();
            user.id = 78;
            user.token = "t78";
            UserCenter.getInstance(app).updateUser(user);
            AppPrefs.saveUserId(78);
            ErrandMRNBaseActivity page = MrnPages.open(send("paotuib:complete_userinfo", null));
            // The page's instance appears later; mrnParams and the launch options are read only
            // after it exists.
            LocalApi.waitFor(() -> page.getMRNInstance() != null);
            assertEquals("mrn_entry=peisong-mrn-personal&mrn_component=accountBinding", page.mrnParams);
            assertEquals("create", page.getLaunchOptions().getString("pageType"));
        } finally {
            UserCenter.getInstance(app).logout();
            server.stop();
        }
    }

    /** The login opens only for an unbound type-4 user; its merchant login binds that merchant (account/bind). */
    @Test
    public void bindWaimaiBAccountOpensTheLoginOnlyForAnUnboundTypeFourMerchantAndBindsTheMerchant() throws Exception {
        ApiServer server = LocalApi.start();
        AccountApi accounts = AccountApi.register(server);
        LegworkApi legwork = LegworkApi.register(server, accounts);
        legwork.passport = PassportApi.register(server);
        AccountApi.Account waimai = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        try {
            User user = new User();
            user.id = legwork.passport.addAccount("xiaohong", "13800138002", "Xiaohong#2024");
            user.token = legwork.passport.signIn("xiaohong");
            UserCenter.getInstance(app).setUser(user);
            AppPrefs.saveUserId(user.id);
            AppPrefs.saveAccountType(2);
            AppPrefs.noOp(1);
            AppPrefs.saveUserType(4);
            AppPrefs.saveHasRelatedAccountId(true);
            // While a related account is recorded nothing opens, so send returns null.
            assertNull(send("paotuib:bind_waimaib_account", null));
            AppPrefs.saveHasRelatedAccountId(false);
            // The login SDKs are set up and pointed at the local server only now, before the
            // second broadcast opens the login.
            new LoginInitTask().init(app);
            PhoneLauncher.pointLoginSdks(server.baseUrl());
            Intent opened = send("paotuib:bind_waimaib_account", null);
            assertEquals(EPassportLoginActivity.class.getName(), target(opened));
            Activity login = Robolectric.buildActivity(EPassportLoginActivity.class, opened).setup().get();
            ((EPassportFormEditText) login.findViewById(com.meituan.epassport.base.R.id.pfet_input_account)).setText("laowang");
            ((EPassportFormEditText) login.findViewById(com.meituan.epassport.base.R.id.pfet_input_password)).setText("laowang123");
            ((PrivacyView) login.findViewById(com.meituan.epassport.base.R.id.privacy_view)).checkBox.performClick();
            login.findViewById(com.meituan.epassport.base.R.id.account_login_btn).performClick();
            // The screen finishes once login and binding are done; the toast and the related user
            // id, equal to the waimai account's id, show the bind went through.
            LocalApi.waitFor(login::isFinishing);
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            assertEquals(String.valueOf(waimai.id), AppPrefs.getRelatedUserId());
        } finally {
            UserCenter.getInstance(app).logout();
            EPassportPersistUtil.setAccessToken("");
            server.stop();
        }
    }

    @Test
    public void satisfyCommentOfARechargeLoadsTheSavedRuleAndAFiveStarDoesNot() {
        AppPrefs.saveLeadVote("{\"bRule\":{\"rechargeMoreThan\":1000},\"cRule\":{},\"forbiddance\":{\"closeDay\":7}}");
        ConfigModel.getInstance().bRuleRechargeMoreThan = 0;
        send("paotuib:satisfy_comment_action", "{\"source\":\"star5\"}");
        assertEquals(0, ConfigModel.getInstance().bRuleRechargeMoreThan);
        send("paotuib:satisfy_comment_action", "{\"source\":\"money1000\"}");
        assertEquals(1000, ConfigModel.getInstance().bRuleRechargeMoreThan);
        // closeDay 7 from the forbiddance part of the saved JSON becomes the comment show
        // interval.
        assertEquals(7, AppPrefs.getCommentShowInterval());
    }
}
