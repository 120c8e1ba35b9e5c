/*
 * Sends the open-settings broadcast while a plain activity is recorded as the current screen,
 * follows the started intent into the settings activity, and checks what it shows. With a bound
 * account and the setting enabled, the account row shows the saved login name and a selected
 * toggle. The toggle turns the setting off with a toast and then back on. With no bound account,
 * the row offers binding and opens the binding screen with fromType 1.
 */
package com.meituan.banma.errand.quickpublish.reveivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.reveivers.ManagerBroadcastReceiver;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.activity.QuickPublishSettingsActivityV2;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



@RunWith(RobolectricTestRunner.class)
public class OpenQuickOrderSettingHandlerTest {
    QuickStart start;

    @Before
    public void setUp() throws Exception {
        start = new QuickStart();
        // The login name that the bound-account row is expected to show.
        AppPrefs.saveLoginName("店长小王");
        QuickPrefs.configPrefs.putBoolean("quick_meituan_config", true);
    }

    @After
    public void tearDown() {
        start.stop();
    }

    /** The settings request as another screen broadcasts it, to the handler that the start registered. */
    private QuickPublishSettingsActivityV2 openFromFrontScreen() {
        // The start registers one ManagerBroadcastReceiver, which hands the broadcast to the handler.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof ManagerBroadcastReceiver));
        // A bare activity, recorded as current, is the screen the handler starts settings from, so
        // the started intent is read from it.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(OpenQuickOrderSettingHandler.OPEN_ACTION));
        // Runs the broadcast delivery queued on the main looper, so the handler has run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(QuickPublishSettingsActivityV2.class.getName(), started.getComponent().getClassName());
        // The settings screen is built from the exact intent the handler started, so its extras
        // reach the screen.
        return Robolectric.buildActivity(QuickPublishSettingsActivityV2.class, started).setup().get();
    }

    @Test
    public void settingsShowTheBoundAccountAndTheSwitchTurnsQuickPublishOff() {
        AppPrefs.saveHasRelatedAccountId(true);
        QuickPrefs.setMeituanSettingEnabled(true);
        QuickPublishSettingsActivityV2 screen = openFromFrontScreen();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.meituan_setting_view).getVisibility());
        assertEquals("店长小王", ((TextView) screen.findViewById(R.id.setting_item_name)).getText().toString());
        View toggle = screen.findViewById(R.id.meituan_cb);
        // The toggle shows "on" through its selected state.
        assertTrue(toggle.isSelected());

        // Each click flips the stored setting. Turning it off shows a toast, and a second click
        // turns it back on.
        toggle.performClick();
        assertFalse(QuickPrefs.isMeituanSettingEnabled());
        assertEquals("关闭账号后，一键发单中不再展示该入口", ShadowToast.getTextOfLatestToast());
        toggle.performClick();
        assertTrue(QuickPrefs.isMeituanSettingEnabled());
    }

    @Test
    public void anUnboundAccountOpensTheBindingScreen() {
        AppPrefs.saveHasRelatedAccountId(false);
        QuickPublishSettingsActivityV2 screen = openFromFrontScreen();
        // With no bound account, the row's description offers to bind now.
        assertEquals("立即绑定", ((TextView) screen.findViewById(R.id.setting_item_description)).getText().toString());

        screen.findViewById(R.id.meituan_account_info).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.meituan.banma.paotui.modules.user.c2b.BindEpassportActivity", next.getComponent().getClassName());
        // The binding screen gets fromType 1; the default of 0 in the read would show up if the
        // extra were absent.
        assertEquals(1, next.getIntExtra("fromType", 0));
    }
}
