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

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.feedback.ui.FeedbackListActivity;
import com.meituan.banma.paotui.init.task.ReceiverHandlerFactoryInitTask;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.modules.messages.ui.MessageListActivity;
import com.meituan.banma.paotui.modules.user.b2c.B2CEntryActivity;
import com.meituan.banma.paotui.modules.user.c2b.C2BEntryActivity;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.reveivers.BaseReceiver;
import com.meituan.banma.paotui.settings.MessageSettingActivity;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.MoreInfoActivity;
import com.meituan.banma.paotui.ui.UserSettingActivity;
import com.meituan.banma.paotui.ui.view.LoginDialog;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Each push handler reached as the app joins it: a broadcast to the receiver that the init task registers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverHandlersTest {
    private Application app;
    private Activity front;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof BaseReceiver;
        }
        if (!registered) {
            new ReceiverHandlerFactoryInitTask().init(app);
        }
        front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    private Intent send(String action, String data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra("data", data);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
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
        assertEquals(1, started.getIntExtra("skip_tab", -1));
    }

    @Test
    public void openMoreInfoAndUserSettingOpenTheirScreens() {
        assertEquals(MoreInfoActivity.class.getName(), target(send("paotuib:open_more_info_view", null)));
        assertEquals(UserSettingActivity.class.getName(), target(send("paotuib:open_account_setting", null)));
    }

    @Test
    public void bindAccountOpensTheEntryOfTheAskedRoleAndIgnoresBadData() {
        assertEquals(B2CEntryActivity.class.getName(), target(send("paotuib:bind_account", "{\"roleType\":2}")));
        assertEquals(C2BEntryActivity.class.getName(), target(send("paotuib:bind_account", "{\"roleType\":1}")));
        assertNull(send("paotuib:bind_account", "not json"));
    }

    @Test
    public void backToPersonalCenterMarksTheRelatedAccountAndAnswersOk() {
        AppPrefs.saveHasRelatedAccountId(false);
        send("paotuib:back_personal_center", null);
        assertTrue(AppPrefs.hasRelatedAccountId());
        assertEquals(Activity.RESULT_OK, shadowOf(front).getResultCode());
    }

    @Test
    public void appLoginOpensTheLoginScreen() {
        assertEquals(ApiLoginActivity.class.getName(), target(send("paotuib:app_login", null)));
    }

    @Test
    public void loginActionThreeOpensTheLoginGuidePage() {
        assertEquals(CommonWebViewActivity.class.getName(), target(send("paotuib:login_action", "{\"action_type\":3}")));
    }

    @Test
    public void changePasswordAndPhoneAskFirstWithTheAccountsWording() {
        AppPrefs.saveAccountType(1);
        send("paotuib:open_change_password_view", null);
        String message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(message, message.contains("密码") && message.contains("商家"));
        AppPrefs.saveAccountType(2);
        send("paotuib:open_change_phone_view", null);
        message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(message, message.contains("手机号") && !message.contains("商家"));
    }

    @Test
    public void quickPublishButtonAsksALoggedOutMerchantToLogIn() {
        AppPrefs.noOp(1);
        send("paotuib:quick_publish_button_click", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void switchRoleOfALoggedOutUserOpensTheSwitchToTheMerchantRole() {
        AppPrefs.noOp(2);
        Intent started = send("paotuib:exchange_account", null);
        assertEquals(SwitchingActivity.class.getName(), target(started));
        AppPrefs.noOp(1);
        assertNull(send("paotuib:exchange_account", null));
        assertFalse(front.isFinishing());
    }
}
