/*
 * Checks that the pay task found in the main launch list sets the providers of both pay libraries.
 * Afterwards the pay config reports the app's identifier string, and the base config returns the
 * application context and the Android platform. Both configs are static, so the providers held
 * before each test are saved in fields and put back afterwards.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.init.LaunchInitProviderImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayInitTaskTest {
    /**
     * Field initialisers run for each test instance, so these hold the providers in place before
     * the test replaces them.
     */
    private final MTPayProvider payBefore = MTPayConfig.a();
    private final PayBaseProvider baseBefore = PayBaseConfig.b();

    @After
    public void restoreProviders() {
        MTPayConfig.a(RuntimeEnvironment.getApplication(), payBefore);
        PayBaseConfig.a(baseBefore);
    }

    /** The start's agreement stage (the main process's list) holds the pay task, which hands both pay libraries the app's session. */
    @Test
    public void theStartsPayTaskHandsThePayLibrariesTheAppsProviders() {
        // Picking the task out of the main list means the assertions fail both when the list lacks
        // the task and when the task sets the wrong providers.
        for (AbsInitTask task : new LaunchInitProviderImpl().getMainTasks()) {
            if (task instanceof PayInitTask) {
                task.init(RuntimeEnvironment.getApplication());
            }
        }
        assertEquals("Abanma_errandvender", MTPayConfig.a().o());
        assertSame(AppApplication.appContext, PayBaseConfig.b().a());
        assertEquals("Android", PayBaseConfig.b().getPlatform());
    }
}
