/*
 * Runs the launch manager as it starts in the app's main process once the agreement is affirmed,
 * then checks what it leaves behind. The agreement stage must report done, and its task list must
 * hold the location and quick-publish tasks. The OS version string must be built, and the location
 * model must hold the application. Static flags and configuration are changed for the run and
 * restored in the finally block.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.init.LaunchInitManager;
import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import apiserver.ApiServer;

/** The start in the app's main process, once the agreement is affirmed: every task of its list runs, in order, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class AgreementStageTest {
    @Test
    public void theMainProcessListRunsEveryTaskOfTheStart() throws Exception {
        // exec -a gives the sleeping process the package's name. Its pid, handed to ShadowProcess
        // below, is what the manager sees as the current process.
        Process main = new ProcessBuilder("bash", "-c", "exec -a com.meituan.banma.paotui sleep 600").start();
        // Port 0 lets the server pick a free port, which baseUrl reads back.
        ApiServer server = ApiServer.start(0);
        // Saves the static agreement flag and the default configuration so that the finally block
        // can restore them for later tests in the same JVM.
        boolean affirmed = AgreementManager.affirmed;
        Configuration previous = ConfigurationManager.getInstance().getDefaultConfig();
        try {
            ShadowProcess.setPid((int) main.pid());
            String base = server.baseUrl();
            // Every endpoint of the configuration points at the local server, so each task's
            // requests stay local.
            ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", base, base, base, base, base, base));
            Application app = RuntimeEnvironment.getApplication();
            // As the agreement screen does when the user affirms: the network kernel first, then the stage.
            RetrofitCallFactorySingleton.a(app, new INetFactoryImpl(), new NetAnalyseInfoImp());
            AgreementManager.affirmed = true;
            LaunchInitManager manager = new LaunchInitManager();
            manager.init(app);

            assertTrue(manager.agreementTasksDone);
            boolean location = false, quick = false;
            for (AbsInitTask task : manager.tasksAfterAgreement) {
                location |= task instanceof LocationInitTask;
                quick |= task instanceof QuickPublishInitTask;
            }
            assertTrue(location && quick);
            // The version string joins the SDK level and the release with an underscore. For
            // example, level 30 with release 11 gives 30_11.
            assertEquals(Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE, AppInfo.osVersionFull);
            assertSame(app, LocationModel.getInstance().context);
        } finally {
            AgreementManager.affirmed = affirmed;
            ConfigurationManager.getInstance().setDefaultConfig(previous);
            server.stop();
            // Ends the sleeping process, which would otherwise outlive the test for up to ten
            // minutes.
            main.destroy();
        }
    }
}
