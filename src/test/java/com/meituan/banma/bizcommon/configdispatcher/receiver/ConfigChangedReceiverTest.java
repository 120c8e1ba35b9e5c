package com.meituan.banma.bizcommon.configdispatcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.IHostContext;
import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigReloadTask;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigReloadTaskDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigChangedReceiverTest {
    private final List<String> reloads = new ArrayList<>();

    private void notice(String json) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("bizcommon_action_config_changed").putExtra("bizcommon_config_change_data", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticesRecordNewVersionsOrReloadTheirType() {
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
        SparseArray<ConfigReloadTask> tasks = new SparseArray<>();
        tasks.put(1, new ConfigReloadTask() {
            @Override
            public void reload(String... versions) {
                reloads.add(versions[0]);
            }
        });
        ConfigReloadTaskDispatcher.tasks = tasks;
        ConfigTypeVersionManager.configTypes = Collections.singletonList(1);
        ConfigTypeVersionManager.getInstance().loadVersions();

        notice("[{\"type\":1,\"version\":5,\"update\":0}]");
        assertEquals(5L, ConfigTypeVersionManager.getInstance().getConfigVersion(1));
        assertEquals(0, reloads.size());

        notice("[{\"type\":1,\"version\":5,\"update\":1}]");
        assertEquals(0, reloads.size());

        notice("not json");
        notice("[{\"type\":2,\"version\":9,\"update\":1},{\"type\":1,\"version\":7,\"update\":1}]");
        assertEquals(Collections.singletonList("5"), reloads);
    }
}
