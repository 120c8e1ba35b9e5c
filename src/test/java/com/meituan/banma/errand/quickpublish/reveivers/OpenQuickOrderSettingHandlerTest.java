package com.meituan.banma.errand.quickpublish.reveivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.net.ApiMonitorService;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.activity.QuickPublishSettingsActivityV2;
import com.meituan.banma.errand.quickpublish.bean.PlatformInfo;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OpenQuickOrderSettingHandlerTest {
    boolean unbound;
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // As the app's start does (ApplicationContextInitTask).
        ApplicationContext.init(RuntimeEnvironment.getApplication(), false);
        ErrandCallFactory.init(RuntimeEnvironment.getApplication(), false);
        QuickPublishManager.init(RuntimeEnvironment.getApplication(), new PlatformInfo(72, "1.0", false),
                (QuickPublishManager.QuickPublishEnvironment) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{QuickPublishManager.QuickPublishEnvironment.class},
                        (proxy, method, args) -> method.getName().equals("isAccountUnbound") ? unbound
                                : method.getName().equals("getAccountName") ? "店长小王"
                                : method.getName().equals("getUserId") ? "1001"
                                : method.getReturnType() == String.class ? server.baseUrl()
                                : method.getReturnType() == boolean.class ? Boolean.TRUE
                                : method.getReturnType() == int.class ? 0 : null));
        QuickPrefs.configPrefs.putBoolean("quick_meituan_config", true);
    }

    @After
    public void tearDown() {
        ApiMonitorService.instance = null;
        server.stop();
    }

    private QuickPublishSettingsActivityV2 openFromFrontScreen() {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
        new OpenQuickOrderSettingHandler().handleReceive(front, new Intent(OpenQuickOrderSettingHandler.OPEN_ACTION));
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(QuickPublishSettingsActivityV2.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(QuickPublishSettingsActivityV2.class, started).setup().get();
    }

    @Test
    public void settingsShowTheBoundAccountAndTheSwitchTurnsQuickPublishOff() {
        QuickPrefs.setMeituanSettingEnabled(true);
        QuickPublishSettingsActivityV2 screen = openFromFrontScreen();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.meituan_setting_view).getVisibility());
        assertEquals("店长小王", ((TextView) screen.findViewById(R.id.setting_item_name)).getText().toString());
        View toggle = screen.findViewById(R.id.meituan_cb);
        assertTrue(toggle.isSelected());

        toggle.performClick();
        assertFalse(QuickPrefs.isMeituanSettingEnabled());
        assertEquals("关闭账号后，一键发单中不再展示该入口", ShadowToast.getTextOfLatestToast());
        toggle.performClick();
        assertTrue(QuickPrefs.isMeituanSettingEnabled());
    }

    @Test
    public void anUnboundAccountOpensTheBindingScreen() {
        unbound = true;
        QuickPublishManager.setPageHelper(new com.meituan.banma.paotui.utility.QuickPageHelperImpl());
        QuickPublishSettingsActivityV2 screen = openFromFrontScreen();
        assertEquals("立即绑定", ((TextView) screen.findViewById(R.id.setting_item_description)).getText().toString());

        screen.findViewById(R.id.meituan_account_info).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.meituan.banma.paotui.modules.user.c2b.BindEpassportActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("fromType", 0));
    }
}
