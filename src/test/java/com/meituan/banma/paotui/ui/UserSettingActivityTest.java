/*
 * Checks UserSettingActivity against a local push-switch server. A courier's switches load from
 * the server, and a turned switch is saved back. A logged-out merchant who opens message settings
 * only gets a warning toast. setUp starts the server and remembers the stored user type; tearDown
 * puts that type back and stops the server.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.PushSwitchApi;

/** The account settings screen as its push handler opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private ApiServer server;
    private PushSwitchApi switches;
    private int userType;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        switches = PushSwitchApi.register(server);
        // Kept so that the user types the tests save do not outlast them.
        userType = AppPrefs.getUserType();
    }

    @After
    public void tearDown() {
        AppPrefs.saveUserType(userType);
        server.stop();
    }

    @Test
    public void aCourierSeesTheServersSwitchesAndATurnedSwitchIsSaved() throws Exception {
        AppPrefs.saveUserType(3);
        // The server holds receiveCode as 1; the test then waits until item two reads 1 and item
        // one reads 0, since the screen loads the settings asynchronously.
        switches.setSetting("receiveCode", 1);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        LocalApi.waitFor(() -> screen.binding.msgSettingItemTwo.status == 1 && screen.binding.msgSettingItemOne.status == 0);
        // Turning item one must reach the server as specialSwitch 1, and the item's own status
        // must follow.
        screen.binding.msgSettingItemOne.switchView.performClick();
        LocalApi.waitFor(() -> switches.getSetting("specialSwitch") == 1);
        assertEquals(1, screen.binding.msgSettingItemOne.status);
    }

    @Test
    public void messageSettingsOfALoggedOutMerchantOnlyWarns() {
        AppPrefs.saveUserType(1);
        // With user id 0 the account counts as logged out, so the message settings tap opens
        // nothing and only shows the warning toast.
        AppPrefs.saveUserId(0);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        screen.binding.settingsItemOne.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("账户异常，请退出当前页面重新进入", ShadowToast.getTextOfLatestToast());
    }
}
