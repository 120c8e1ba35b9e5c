/*
 * Launches the app under Robolectric in a process that looks like the main one. A real background
 * process is started with the package name as its argv[0], and its pid is lent to the app. The app
 * is created lazily, only when a test asks for it, so each test can first reset the launch statics
 * and write shared prefs. Four recorded failed launches stop start-up before appName is set and
 * launch init runs. A clean start sets both.
 */
package com.meituan.banma.paotui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.banma.paotui.init.LaunchInitManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Lazy loading delays the Application's creation until getApplication is called, after the pid and
 * prefs are in place.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppApplicationTest {
    /** A process that the system named after the app's package, as it names the app's main process. */
    static Process mainProcess;

    @BeforeClass
    public static void startMainProcess() throws Exception {
        // exec -a makes the sleep process carry the package name as argv[0]; sleep keeps it alive
        // for ten minutes.
        mainProcess = new ProcessBuilder("bash", "-c", "exec -a com.meituan.banma.paotui sleep 600").start();
        // The process bears the name once bash has replaced itself with sleep.
        Path cmdline = Path.of("/proc/" + mainProcess.pid() + "/cmdline");
        // cmdline holds NUL-separated arguments, so the wait is for argv[0] to be exactly the
        // package name. It polls every 10 ms for up to 60 s.
        for (long end = System.currentTimeMillis() + 60000; !new String(Files.readAllBytes(cmdline), StandardCharsets.UTF_8)
                .startsWith("com.meituan.banma.paotui\0") && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    @AfterClass
    public static void stopMainProcess() {
        mainProcess.destroy();
    }

    /** Each test is a new phone process: the statics of an earlier launch in this JVM go. */
    @Before
    public void newProcess() {
        AppApplication.appName = null;
        LaunchInitManager.getInstance().initialized = false;
    }

    static void savePrefs(String name, String xml) throws Exception {
        // The file goes in shared_prefs under Robolectric's data directory for the package, where
        // the app's shared preferences of that name are read from.
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.meituan.banma.paotui-dataDir").resolve("shared_prefs");
        Files.createDirectories(dir);
        Files.write(dir.resolve(name + ".xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>" + xml + "</map>")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aLaunchMarkedUnsafeStopsBeforeTheCoreComponents() throws Exception {
        // Gives the app the pid of the process named after the package, so its own process looks
        // like the main one.
        ShadowProcess.setPid((int) mainProcess.pid());
        // Four launches in a row never reached their first screen.
        savePrefs("metrics_launch_defender", "<int name=\"failed_launches\" value=\"4\" />");

        // The first call creates the Application, running its start-up under the prefs just
        // written.
        RuntimeEnvironment.getApplication();

        assertNull(AppApplication.appName);
        // Neither static changed, so start-up stopped before the core components and the launch
        // tasks.
        assertEquals(false, LaunchInitManager.getInstance().initialized);
    }

    @Test
    public void aSafeLaunchStartsTheCoreComponentsAndTheLaunchTasks() throws Exception {
        ShadowProcess.setPid((int) mainProcess.pid());

        RuntimeEnvironment.getApplication();

        assertNotNull(AppApplication.appName);
        // A launch with no failure record sets the app name and completes launch init.
        assertEquals(true, LaunchInitManager.getInstance().initialized);
    }
}
