package com.meituan.banma.paotui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;

/**
 * The system's part in the app's task: opens each activity that the app starts on top of the
 * others (pausing and stopping the one below), gives a singleTop activity that is already on top
 * its new intent instead, clears the task above the target of a CLEAR_TOP intent, and destroys each
 * activity that finishes, resuming the one below; an activity started for a result hands its result
 * to the one that started it when that one comes back to the front.
 */
public final class Phone {
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    /** Each activity opened, or given a new intent, in turn (for the one who watches the screen). */
    public final List<Activity> opened = new ArrayList<>();
    /** Each activity started for a result: the one that started it and its request code. */
    private final Map<Activity, Object[]> requests = new HashMap<>();
    /** The results that wait for their activity to come back to the front: request code, result code, data. */
    private final Map<Activity, List<Object[]>> results = new HashMap<>();
    /** The last start that left the app (the gallery, the permission screen ...) and the activity that made it, which its answer goes back to. */
    public Intent away;
    public Activity awayFrom;

    /** The activity on top of the task; null when the task is empty. */
    public Activity top() {
        return task.isEmpty() ? null : task.get(task.size() - 1).get();
    }

    /** The activity on top once the phone has settled, for a check that cannot throw. */
    public Activity settled() {
        try {
            settle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return top();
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
                // The system keeps each start's request code (-1: no result wanted); the activity in
                // front is the one that started it.
                int requestCode = nextRequest().requestCode;
                Activity requester = top();
                Activity started = open(next);
                if (requestCode >= 0 && requester != null && started != null && started != requester) {
                    requests.put(started, new Object[]{requester, requestCode});
                } else if (started == null) {
                    away = next;
                    awayFrom = requester;
                }
                more = true;
            }
            changed |= more;
        }
        return changed;
    }

    /** The system's record of the next start, kept beside its intent (one each, in the same order). */
    private static ShadowActivity.IntentForResult nextRequest() throws Exception {
        Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
        next.setAccessible(true);
        return (ShadowActivity.IntentForResult) next.invoke(shadowOf(InstrumentationRegistry.getInstrumentation()));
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
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        int at = -1;
        for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < task.size(); i++) {
            at = task.get(i).get().getClass().getName().equals(name) ? i : at;
        }
        if (at >= 0) {
            // CLEAR_TOP: the activities above the target finish; so does a standard target that
            // does not take the new intent itself, and a new one opens in its place.
            for (int i = task.size() - 1; i > at; i--) {
                task.get(i).get().finish();
            }
            if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                task.get(at).get().finish();
            }
            closeFinished();
        }
        Activity top = top();
        if (top != null && top.getClass().getName().equals(name) && singleTop) {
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

    /**
     * Destroys the activities that finished, keeping each one's result for the activity that asked
     * for it; the one left on top comes back to the front and takes the results that wait for it.
     */
    private boolean closeFinished() {
        ActivityController<? extends Activity> front = task.isEmpty() ? null : task.get(task.size() - 1);
        boolean closed = false;
        for (int i = task.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = task.get(i);
            if (c.get().isFinishing()) {
                task.remove(i);
                if (c == front) {
                    c.pause();
                }
                c.stop().destroy();
                results.remove(c.get());
                Object[] request = requests.remove(c.get());
                if (request != null) {
                    results.computeIfAbsent((Activity) request[0], a -> new ArrayList<>())
                            .add(new Object[]{request[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent()});
                }
                closed = true;
            }
        }
        if (front != null && front.get().isFinishing() && !task.isEmpty()) {
            ActivityController<? extends Activity> back = task.get(task.size() - 1);
            back.restart();
            for (Object[] result : results.getOrDefault(back.get(), List.of())) {
                shadowOf(back.get()).internalCallDispatchActivityResult(null, (int) result[0], (int) result[1], (Intent) result[2]);
            }
            results.remove(back.get());
            back.resume();
        }
        return closed;
    }
}
