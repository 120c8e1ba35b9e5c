package com.meituan.banma.paotui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;

/**
 * The system's part in the app's task: opens each activity that the app starts on top of the
 * others (pausing and stopping the one below), gives a singleTop activity that is already on top
 * its new intent instead, and destroys each activity that finishes, resuming the one below.
 */
public final class Phone {
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    /** Each activity opened, or given a new intent, in turn (for the one who watches the screen). */
    public final List<Activity> opened = new ArrayList<>();

    /** The activity on top of the task; null when the task is empty. */
    public Activity top() {
        return task.isEmpty() ? null : task.get(task.size() - 1).get();
    }

    public List<Activity> activities() {
        List<Activity> all = new ArrayList<>();
        for (ActivityController<? extends Activity> c : task) {
            all.add(c.get());
        }
        return all;
    }

    /** Opens what the app started and closes what finished, until neither is left; true if anything changed. */
    public boolean settle() throws Exception {
        boolean changed = false;
        for (boolean more = true; more; ) {
            shadowOf(Looper.getMainLooper()).idle();
            more = closeFinished();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                more = true;
            }
            changed |= more;
        }
        return changed;
    }

    /**
     * Opens the activity that the intent names, or the app's activity whose filter takes it, as the
     * system does for its launch mode; null if it leaves the app.
     */
    public Activity open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (found == null || !found.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("[phone] leaves the app for " + intent);
                return null;
            }
            intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        }
        String name = intent.getComponent().getClassName();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Activity top = top();
        if (top != null && top.getClass().getName().equals(name) && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            task.get(task.size() - 1).pause().newIntent(intent).resume();
            opened.add(top);
            return top;
        }
        if (top != null) {
            task.get(task.size() - 1).pause();
        }
        // The system creates each activity through the instrumentation that the app hooked.
        Class<? extends Activity> cls = ArbiterHook.newActivity(Phone.class.getClassLoader(), name, intent).getClass();
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, intent).setup();
        if (top != null) {
            task.get(task.size() - 1).stop();
        }
        task.add(opened);
        this.opened.add(opened.get());
        return opened.get();
    }

    /** Destroys the activities that finished; the one left on top comes back to the front. */
    private boolean closeFinished() {
        boolean closed = false;
        for (int i = task.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = task.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == task.size() - 1;
                task.remove(i);
                if (wasTop) {
                    c.pause();
                }
                c.stop().destroy();
                if (wasTop && !task.isEmpty()) {
                    task.get(task.size() - 1).restart().resume();
                }
                closed = true;
            }
        }
        return closed;
    }
}
