/*
 * Checks how the app's MRN bridge modules are registered and how launch-step timings are logged.
 * The first test rebuilds the ServiceLoader table from scratch, looks up the package builders
 * under the key banma, and counts the native modules that the first ReactPackage creates. It also
 * checks the request interceptor registered under peisong-mrn. The second test turns debug logging
 * on and reads the TimeTracker tag back from ShadowLog.
 */
package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.TimeTracker;
import com.meituan.banma.paotui.init.task.ServiceLoaderInitTask;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrandMrnPackageTest {

    @Test
    public void theBanmaBusinessHandsTheContainerEveryBridgeModule() {
        // Clears the loader's static state so the init task fills the table again instead of
        // reusing what an earlier test left.
        ServiceLoader.initialized = false;
        ServiceLoader.serviceTable = null;
        new ServiceLoaderInitTask().init(RuntimeEnvironment.getApplication());
        List<IMRNPackageBuilder> builders = ServiceLoader.getServices(IMRNPackageBuilder.class, "banma");
        // Exactly one builder is registered under banma, and the first ReactPackage in its a()
        // list is the one checked.
        assertEquals(1, builders.size());
        ReactPackage errand = builders.get(0).a().get(0);
        List<String> names = new ArrayList<>();
        for (NativeModule module : errand.createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            names.add(module.getName());
        }
        // Twelve modules in all; the next check prints the whole name list on failure, so a
        // missing module is easy to spot.
        assertEquals(12, names.size());
        assertTrue(names.toString(), names.contains(ErrandMetricsModule.NAME));
        // Exactly one interceptor is set up for requests from peisong-mrn pages.
        assertEquals(1, ServiceLoader.getServices(MRNRequestInterceptor.class, "peisong-mrn").get(0).getInterceptors().size());
    }

    @Test
    public void launchStepsRecordedInDebugModeAreReportedOnceInOrder() {
        // Both switches are on so the step timings reach the log.
        ApplicationContext.debug = true;
        CLogUtils.setDebugEnabled(true);
        ErrandMetricsModule module = new ErrandMetricsModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        module.recordLaunchStep("bundle");
        module.recordLaunchStep("render");
        // Called twice: the recorded steps are logged only on the first call, while the end line
        // appears each time.
        module.reportLaunchSteps();
        module.reportLaunchSteps();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TimeTracker.TAG)) {
            // Millisecond values vary between runs, so the digits before ms are dropped; for
            // example bundle: 12ms becomes bundle: ms.
            logged.add(item.msg.replaceAll("\\d+ms", "ms"));
        }
        assertEquals(Arrays.asList("bundle: ms", "render: ms", " end:   [reportLaunchSteps]", " end:   [reportLaunchSteps]"), logged);
    }
}
