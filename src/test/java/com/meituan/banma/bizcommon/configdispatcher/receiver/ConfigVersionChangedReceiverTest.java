package com.meituan.banma.bizcommon.configdispatcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.IHostContext;
import com.meituan.banma.bizcommon.configdispatcher.ConfigSPHelper;
import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigVersionChangedReceiverTest {
    @Test
    public void aVersionSavedElsewhereIsReloadedOnTheBroadcast() {
        final Application app = RuntimeEnvironment.getApplication();
        CommonAgent.init(new IHostContext() {
            public Application getApplication() {
                return app;
            }

            public int getPlatformId() {
                return 12;
            }

            public String getChannel() {
                return "test";
            }

            public String getAppName() {
                return "errand";
            }
        }, false);
        ConfigTypeVersionManager.configTypes = Collections.singletonList(3);
        ConfigTypeVersionManager.getInstance().saveConfigVersion(3, 4L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4L, ConfigTypeVersionManager.getInstance().getConfigVersion(3));

        // Another process of the app stores a newer version: this one's cache keeps the old one
        // until the broadcast arrives.
        ConfigSPHelper.setConfigVersion(3, 11L);
        assertEquals(4L, ConfigTypeVersionManager.getInstance().getConfigVersion(3));
        app.sendBroadcast(new Intent("bizcommon_action_config_version_changed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11L, ConfigTypeVersionManager.getInstance().getConfigVersion(3));
    }
}
