/*
 * Sends the two config broadcasts through the application and checks their effect on
 * ConfigTypeVersionManager. A change notice stores its version, and with update set it calls its
 * type's reload task when the version is newer, as 7 after 5 is, but not for the same version. A
 * malformed notice and an entry for an unregistered type add no reload. A version-changed
 * broadcast makes the manager re-read a version written straight to storage. The tests assign
 * static fields of the dispatcher and the manager, so those values persist for later tests in the
 * same JVM.
 */
package com.meituan.banma.bizcommon.configdispatcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.meituan.banma.bizcommon.configdispatcher.ConfigSPHelper;
import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigReloadTask;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigReloadTaskDispatcher;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.CommonBaseInitTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The two config broadcasts (a change notice, another process's saved version), as the manifest's
 * receivers get them: ConfigChangedReceiver and ConfigVersionChangedReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigChangedReceiverTest {
    /**
     * Each reload call adds its first version argument here.
     */
    private final List<String> reloads = new ArrayList<>();

    @Before
    public void setUp() {
        // The base packages' host, as the start hands it over (its context first).
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        new CommonBaseInitTask().init(RuntimeEnvironment.getApplication());
    }

    private void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Registered receivers run on the main looper, so idling it delivers the broadcast before
        // send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void notice(String json) {
        send(new Intent("bizcommon_action_config_changed").putExtra("bizcommon_config_change_data", json));
    }

    @Test
    public void noticesRecordNewVersionsOrReloadTheirType() {
        SparseArray<ConfigReloadTask> tasks = new SparseArray<>();
        tasks.put(1, new ConfigReloadTask() {
            @Override
            public void reload(String... versions) {
                reloads.add(versions[0]);
            }
        });
        // Tasks are keyed by config type, and only type 1 has one.
        ConfigReloadTaskDispatcher.tasks = tasks;
        ConfigTypeVersionManager.configTypes = Collections.singletonList(1);
        // Reads the stored versions into the manager before any notice arrives.
        ConfigTypeVersionManager.getInstance().loadVersions();

        // With update 0, version 5 is recorded but no reload follows.
        notice("[{\"type\":1,\"version\":5,\"update\":0}]");
        assertEquals(5L, ConfigTypeVersionManager.getInstance().getConfigVersion(1));
        assertEquals(0, reloads.size());

        // Version 5 with update 1 is not newer than the stored 5, so there is no reload.
        notice("[{\"type\":1,\"version\":5,\"update\":1}]");
        assertEquals(0, reloads.size());

        notice("not json");
        // Type 2 has no task and is not a configured type, so it adds nothing. Type 1 at version 7
        // reloads once, and the task receives "5", the version stored before this notice.
        notice("[{\"type\":2,\"version\":9,\"update\":1},{\"type\":1,\"version\":7,\"update\":1}]");
        assertEquals(Collections.singletonList("5"), reloads);
    }

    @Test
    public void aVersionSavedElsewhereIsReloadedOnTheVersionBroadcast() {
        ConfigTypeVersionManager.configTypes = Collections.singletonList(3);
        ConfigTypeVersionManager.getInstance().saveConfigVersion(3, 4L);
        // Drains main-looper work queued by the save before the direct storage write below.
        shadowOf(Looper.getMainLooper()).idle();

        // Another process of the app stores a newer version: this one's cache keeps the old one
        // until the broadcast arrives.
        ConfigSPHelper.setConfigVersion(3, 11L);
        assertEquals(4L, ConfigTypeVersionManager.getInstance().getConfigVersion(3));
        send(new Intent("bizcommon_action_config_version_changed"));
        assertEquals(11L, ConfigTypeVersionManager.getInstance().getConfigVersion(3));
    }
}
