/*
 * Checks that JarvisInitTask polls the server named by the default configuration. Every endpoint
 * points at a local server that offers release 99.0.0. The manager's config must then gain the
 * AndroidDemotion key within ten seconds. The previous configuration is restored, and the schedule
 * is stopped, in the finally block.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.banma.jarvis.JarvisManager;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class JarvisInitTaskTest {

    @Test
    public void jarvisPollsTheServerThatTheEnvironmentSettingChooses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer api = ApiServer.start(0);
        Configuration previous = ConfigurationManager.getInstance().getDefaultConfig();
        try {
            String base = api.baseUrl();
            ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", base, base, base, base, base, base));
            // The server reports a release newer than the app, with a title, a text and a download
            // link on the same server.
            api.setRelease("99.0.0", "99.0.0", "发现新版本", "请更新", base + "app.apk");
            new JarvisInitTask().init(app);
            // Polls every 50 ms for up to 10 seconds, since the task fetches in the background.
            long end = System.currentTimeMillis() + 10_000;
            while (!JarvisManager.getInstance().getConfig().containsKey("AndroidDemotion") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // The message prints the config held at the moment of failure.
            assertTrue(JarvisManager.getInstance().getConfig().toString(),
                    JarvisManager.getInstance().getConfig().containsKey("AndroidDemotion"));
        } finally {
            // Stops the manager's repeating fetch so that it does not keep calling the server once
            // it is stopped.
            JarvisManager.getInstance().stopSchedule();
            ConfigurationManager.getInstance().setDefaultConfig(previous);
            api.stop();
        }
    }
}
