/*
 * Runs single launch tasks against the Robolectric application and checks the static state each
 * one leaves in the library it sets up. The checks cover the version and channel in AppInfo and
 * the user-id suppliers of the badge, MSI and dynamic-loader libraries. They also cover the shadow
 * check behind its switch, the monitor settings read from the horn config, and a failed
 * mock-server registration being undone. The tests share SPUtil and AppPrefs, so each sets the
 * keys it relies on.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dianping.nvnetwork.NVAppMockManager;
import com.meituan.android.loader.impl.DynLoaderInit;
import com.meituan.android.common.badge.BadgeEngine;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.mtshadow.MTShadowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launch tasks that hand the app's state to its libraries, each checked by what it leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoHoldsThePackagesVersionAndAChannelOfOneWhenNoneIsPacked() throws Exception {
        new AppInfoInitTask().init(app);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, AppInfo.appVersionName);
        // The test package carries no channel, so the channel falls back to "1".
        assertEquals("1", AppInfo.channel);
    }

    @Test
    public void theLibrariesReadTheUserOfTheMomentNotOfTheLaunch() {
        // Removing the degrade flag keeps the badge task off its degraded path.
        SPUtil.remove("launch_badge_degrade");
        new BadgeInitTask().init(app);
        new MSIModuleInitTask().init(app);
        new DynLoaderTask().init(app);
        // The id is saved after the tasks ran. Each library still reports 42, so they read the id
        // when asked rather than copying it at init.
        AppPrefs.saveUserId(42);
        assertEquals("42", BadgeEngine.b().get("userId"));
        assertEquals("42", ApiPortalGlobalEnv.b().e());
        assertEquals(42, DynLoaderInit.paramsProvider.a(app));
    }

    @Test
    public void theShadowCheckStartsOnlyWhenItsSwitchIsOn() {
        new MTShadowInitTask().init(app);
        // With shadow_enabled unset, the task registers no user info.
        assertNull(MTShadowManager.getUserInfo());
        SPUtil.putBoolean("shadow_enabled", true);
        new MTShadowInitTask().init(app);
        // The id is saved after init and is still seen through the registered user info.
        AppPrefs.saveUserId(9);
        assertEquals("9", MTShadowManager.getUserInfo().getUserId());
    }

    @Test
    public void theMonitorTakesItsSwitchesFromTheHornConfig() {
        app.getSharedPreferences("horn_config", Context.MODE_PRIVATE).edit().putString("banma_errand_business_monitor",
                "{\"monitor_flag\":6,\"report_interval\":300.7,\"is_open_monitor\":true}").commit();
        new MonitorInitTask().init(app);
        assertEquals(6, BaseMonitorManager.a().getConfigs().monitorFlags);
        assertEquals(300, BaseMonitorManager.a().getConfigs().reportInterval);
        assertEquals(1, BaseMonitorManager.a().getConfigs().isOpenMonitor);
    }

    @Test
    public void aMockServerThatRefusesTheRegistrationIsForgotten() throws Exception {
        SPUtil.putBoolean("appMockSwitch", true);
        // A registration URL on port 9 of localhost, which the test expects to be refused, so the
        // registration fails.
        SPUtil.putString("appMockRegisterUrl", "http://127.0.0.1:9/register");
        new ApplicationContextInitTask().init(app);
        new AppMockInitTask().init(app);
        // The failure is handled off the test thread. The loop waits up to about 5 seconds, idling
        // the main looper each time so that the toast and the key removal posted there can run.
        for (int i = 0; i < 100 && SPUtil.contains("appMockRegisterUrl"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(SPUtil.contains("appMockRegisterUrl"));
        assertEquals("app mock 开启失败", ShadowToast.getTextOfLatestToast());
        // After the failed registration, the mock manager is left switched off.
        assertFalse(NVAppMockManager.a().b());
    }
}
