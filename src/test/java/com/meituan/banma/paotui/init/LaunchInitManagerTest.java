/*
 * Checks the two launch-init managers against the user-agreement and permission gates. Agreement
 * tasks wait until AgreementManager.affirmed is set, permission tasks wait until permission is
 * granted, and each task runs once however often a stage is called. The test tasks are anonymous
 * AbsInitTask subclasses that only append their name to ran, so the list shows what ran and in
 * what order.
 */
package com.meituan.banma.paotui.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.init.task.ActivityLifecycleInitTask;
import com.meituan.banma.paotui.init.task.ClearUnUsedDataTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchInitManagerTest {
    private final List<String> ran = new ArrayList<>();
    /**
     * Read when JUnit builds the test instance, before any test changes the flag; restoreAgreement
     * puts it back after each test.
     */
    private final boolean affirmedBefore = AgreementManager.affirmed;

    private AbsInitTask recording(final String name) {
        // Uses the main-process names so the task runs in the main process under test.
        return recording(name, AbsInitTask.mainProcessNames);
    }

    private AbsInitTask recording(final String name, final String[] processNames) {
        return new AbsInitTask() {
            @Override
            public void init(Application context) {
                ran.add(name);
            }

            @Override
            public String getTaskName() {
                return name;
            }

            @Override
            public String[] getProcessNames() {
                return processNames;
            }
        };
    }

    @After
    public void restoreAgreement() {
        AgreementManager.affirmed = affirmedBefore;
    }

    @Test
    public void theStagesWaitForTheAgreementAndRunInOrderOncePerProcess() {
        AgreementManager.affirmed = false;
        // init fills the stage lists with the app's own tasks; only their first entries are
        // checked before the lists are replaced with recording tasks.
        LaunchInitManager manager = new LaunchInitManager();
        manager.init(RuntimeEnvironment.getApplication());
        assertTrue(manager.tasksBeforeAgreement.get(0) instanceof ClearUnUsedDataTask);
        assertTrue(manager.tasksAfterAgreement.get(0) instanceof ActivityLifecycleInitTask);

        manager.tasksAfterAgreement = new ArrayList<>(Arrays.asList(recording("first"), recording("second")));
        manager.tasksAfterPermission = new ArrayList<>(Arrays.asList(recording("permission")));
        manager.initTasksAfterAgreement();
        // The agreement is not yet accepted, so the call runs nothing.
        assertEquals(0, ran.size());

        AgreementManager.affirmed = true;
        manager.initTasksAfterAgreement();
        // Calling the stage again, running the permission stage and calling init once more add
        // nothing new: each task ran exactly once, in list order, with the agreement tasks first.
        manager.initTasksAfterAgreement();
        manager.initTasksAfterPermissionGranted();
        manager.init(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("first", "second", "permission"), ran);
    }

    /** The other manager, which LaunchOptManager picks when its switch is on: the same gates, on a provider's
     * lists (these tasks name no process, so they run in any). */
    @Test
    public void theOptManagerRunsItsProvidersListsOnceTheAgreementAndThePermissionAllow() {
        AgreementManager.affirmed = false;
        // An array so the provider below can read a value the test changes later.
        final boolean[] granted = {false};
        LaunchInitManagerOpt opt = LaunchInitManagerOpt.getInstance();
        opt.init(RuntimeEnvironment.getApplication(), new ILaunchInitProvider() {
            @Override
            public boolean shouldLaunch(Context context) {
                return true;
            }

            @Override
            public List<AbsInitTask> getAllTasks() {
                return Arrays.asList(recording("base", new String[0]));
            }

            @Override
            public List<AbsInitTask> getMainTasks() {
                return Arrays.asList(recording("agreement", new String[0]));
            }

            @Override
            public List<AbsInitTask> getDaemonTasks() {
                return Arrays.asList(recording("permission", new String[0]));
            }

            @Override
            public List<AbsInitTask> getDelayedTasks() {
                return new ArrayList<>();
            }

            @Override
            public boolean isPermissionGranted(Context context) {
                return granted[0];
            }
        });
        opt.startInitTasks();
        // Only the getAllTasks task runs at start; the agreement and permission tasks are held
        // back.
        assertEquals(Arrays.asList("base"), ran);

        AgreementManager.affirmed = true;
        opt.runAgreementTasks();
        opt.runPermissionTasks();
        // With the agreement accepted its task runs, but the permission task still waits for
        // isPermissionGranted.
        assertEquals(Arrays.asList("base", "agreement"), ran);

        granted[0] = true;
        opt.runPermissionTasks();
        opt.runAgreementTasks();
        opt.startInitTasks();
        // Once permission is granted its task runs; repeating the agreement and start stages adds
        // nothing.
        assertEquals(Arrays.asList("base", "agreement", "permission"), ran);
    }
}
