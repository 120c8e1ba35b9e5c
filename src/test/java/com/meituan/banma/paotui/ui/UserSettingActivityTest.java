/*
 * Drives the account settings screen under Robolectric against a local API server that each test
 * starts afresh. setUp starts the server, registers the push-switch endpoint on it and records the
 * stored user type, and tearDown writes that type back before stopping the server, so a test that
 * changes the type does not leak it into the next one. Tests seed server state, build the screen,
 * act on its binding's rows, and then wait on either the server or the screen. The covered paths
 * are switch values read and saved, the one-person-way row, the logged-out warning, row labels,
 * and a settings page loaded from a bundle server, including its unzip-failure error view.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.model.GetOnePersonWayModel;
import com.meituan.banma.paotui.mrn.ErrandMRNBaseActivity;
import com.meituan.banma.paotui.mrn.MrnPages;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.MrnApi;
import apiserver.PushSwitchApi;

/** The account settings screen as its push handler opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private ApiServer server;
    /**
     * Tests seed values with setSetting before the screen reads them, and read back with
     * getSetting what the screen posted.
     */
    private PushSwitchApi switches;
    /**
     * Captured in setUp, before any test overwrites the preference, so that tearDown can restore
     * it.
     */
    private int userType;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        switches = PushSwitchApi.register(server);
        userType = AppPrefs.getUserType();
    }

    @After
    public void tearDown() {
        // Restored before the server stops, so the restore does not depend on the server.
        AppPrefs.saveUserType(userType);
        server.stop();
    }

    @Test
    public void aCourierSeesTheServersSwitchesAndATurnedSwitchIsSaved() throws Exception {
        AppPrefs.saveUserType(3);
        // The server reports receiveCode as 1, while specialSwitch is left unset.
        switches.setSetting("receiveCode", 1);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The screen loads its switches asynchronously, so the test waits: row two shows
        // receiveCode as 1, and row one shows the unset specialSwitch as 0.
        LocalApi.waitFor(() -> screen.binding.msgSettingItemTwo.status == 1 && screen.binding.msgSettingItemOne.status == 0);
        screen.binding.msgSettingItemOne.switchView.performClick();
        // The click posts specialSwitch as 1; the test waits until the server holds that value,
        // then checks that row one also shows 1.
        LocalApi.waitFor(() -> switches.getSetting("specialSwitch") == 1);
        assertEquals(1, screen.binding.msgSettingItemOne.status);
    }

    @Test
    public void aOnePersonMerchantSeesTheSpecialOrderSwitchWhichTurnsThere() throws Exception {
        AccountApi accounts = AccountApi.register(server);
        AccountApi.Account shop = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        // Marks this account's one-person-way flag as 1 on the legwork endpoint, so the fetch
        // below finds it on.
        LegworkApi.register(server, accounts).onePersonWay("laowang", 1);
        QuickStart.signIn(7, accounts.signIn(shop), 1);
        AppPrefs.noOp(1);
        // As the login's success fetches it.
        GetOnePersonWayModel.getInstance().fetchOnePersonWayFlag();
        // The screen is built only after the flag is stored in preferences, so row one is expected
        // to be visible.
        LocalApi.waitFor(AppPrefs::isOneWayPersonSupported);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.binding.msgSettingItemOne.getVisibility());
        // Set on the server after the screen is built, so the wait below shows that the click
        // turns the server's value from 1 to 0.
        switches.setSetting("specialSwitch", 1);
        screen.binding.msgSettingItemOne.switchView.performClick();
        LocalApi.waitFor(() -> switches.getSetting("specialSwitch") == 0);
    }

    @Test
    public void messageSettingsOfALoggedOutMerchantOnlyWarns() {
        AppPrefs.saveUserType(1);
        // A merchant user type with user id 0 is the logged-out case this test covers.
        AppPrefs.saveUserId(0);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        screen.binding.settingsItemOne.performClick();
        // Nothing is started; the click only produces the toast checked next.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("账户异常，请退出当前页面重新进入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRowNamesWhatItOpensOrSwitches() {
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("特殊订单消息推送", screen.binding.msgSettingItemOne.tvName.getText().toString());
        assertEquals("取件码标记", screen.binding.msgSettingItemTwo.tvName.getText().toString());
        assertEquals("一键下单设置", screen.binding.settingsItemTwo.tvName.getText().toString());
        assertEquals("骑手黑名单", screen.binding.settingsItemThree.tvName.getText().toString());
    }

    /**
     * The bundle server publishes the setting bundle at 0.0.2, and the opened page must load
     * exactly that version with the entry and component parameters.
     */
    @Test
    public void theQuickOrderSettingsRowOpensItsPageOnItsBundleFromTheBundleServer() throws Exception {
        MrnApi mrn = MrnPages.serve(server);
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-setting", "0.0.2");
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        screen.binding.settingsItemTwo.performClick();
        // MrnPages.open builds the page from the intent that the click started.
        ErrandMRNBaseActivity page = MrnPages.open(shadowOf(screen).getNextStartedActivity());
        // The page creates its instance asynchronously, so the test waits before reading the
        // bundle version.
        LocalApi.waitFor(() -> page.getMRNInstance() != null);
        assertEquals("0.0.2", page.getMRNInstance().bundle.version);
        assertEquals("mrn_entry=peisong-mrn-setting&mrn_component=quickOrderSetting", page.mrnParams);
    }

    @Test
    public void aPageWhoseBundleDoesNotUnpackShowsTheAppsErrorViewWhoseRetryLogsInAgain() throws Exception {
        MrnApi mrn = MrnPages.serve(server);
        // The bytes are not an archive, so unpacking the served bundle fails.
        mrn.putBundle("rn_banma_peisong-mrn-setting", "0.0.2", "not an archive".getBytes(StandardCharsets.UTF_8));
        ApiLoginManager.getInstance().activityOptChecked = true;
        // The login manager's activity option is preset as already checked and off before the
        // screen is built.
        ApiLoginManager.getInstance().activityOptOpen = false;
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        screen.binding.settingsItemTwo.performClick();
        ErrandMRNBaseActivity page = MrnPages.open(shadowOf(screen).getNextStartedActivity());
        // The test waits for both the error fragment and its retry button, because the message and
        // the click below need them.
        LocalApi.waitFor(() -> page.errorViewFragment != null && page.errorViewFragment.retry != null);
        String shown = page.errorViewFragment.errorMsg.getText().toString();
        // The shown text is passed as the assertion message; it must begin with the load-failure
        // prefix and end with unZipFail followed by the bundle name.
        assertTrue(shown, shown.startsWith("页面加载失败") && shown.endsWith("unZipFail rn_banma_peisong-mrn-setting"));
        Button retry = page.errorViewFragment.retry;
        retry.performClick();
        // Lets the click listener take the next click (it re-arms on the main looper).
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(ApiLoginActivity.class.getName(), login.getComponent().getClassName());
        // The retry starts the login activity with the action extra Login.
        assertEquals("Login", login.getStringExtra("action"));
    }
}
