/*
 * Keeps a process-wide single instance that registers itself for every activity lifecycle event of
 * the Application held by CrashReporter, and records each event into a bounded, lock-guarded
 * static list of recent log lines. Started and stopped events also track the foreground activity
 * through a weak reference: a start after that reference was cleared fires onForeground on
 * registered callbacks, and a stop of the tracked activity fires onBackground and clears it. Each
 * method first asks PatchProxy.isSupport and, when it agrees, returns whatever accessDispatch
 * yields instead of running its own body.
 */
package com.meituan.crashreporter.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.util.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashActivityLifecycleManager implements Application.ActivityLifecycleCallbacks{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set on every resume to the page name AppUtils derives from the resumed activity; holds the
     * empty string until the first resume.
     */
    public static String activityInfo = "";
    
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile CrashActivityLifecycleManager instance;

    /**
     * The first call constructs the instance, which registers lifecycle callbacks, so it throws
     * IllegalArgumentException if CrashReporter's context is not an Application.
     */
    public static CrashActivityLifecycleManager getInstance(){
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,"2f099a20e5cbfdf2cb0e1ade1beda773",4611686018427387904L)){
            return (CrashActivityLifecycleManager) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,"2f099a20e5cbfdf2cb0e1ade1beda773");
        }
        if (instance == null) {
            synchronized (CrashActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new CrashActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    public List<CrashAppMonitorCallback> callbacks;
    public WeakReference<Activity> currentActivityRef;
    /**
     * Caps recentLogs; addLog drops the oldest entries so that at most this many remain.
     */
    private static final int MAX_RECENT_LOG_SIZE = 20;
    /**
     * LinkedList is not thread-safe, so every read and write below goes through the class lock.
     */
    public static LinkedList<String> recentLogs = new LinkedList<>();

    public CrashActivityLifecycleManager(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"4bd21b83ccdabb1c21c1bad6e2860c65",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"4bd21b83ccdabb1c21c1bad6e2860c65");
            return;
        }
        // Starts as a reference to null, not as null itself, so the first onActivityStarted sees a
        // non-null field and does not fire notifyForeground.
        currentActivityRef = new WeakReference<>((Activity) null);
        // Copy-on-write lets notifyForeground and notifyBackground iterate over a snapshot while
        // addCallback runs on another thread.
        callbacks = new CopyOnWriteArrayList<>();

        final Context context = CrashReporter.getInstance().getContext();

        if (context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
        } else {
            throw new IllegalArgumentException("context参数必须是Application类型");
        }
    }

    public void addCallback(CrashAppMonitorCallback callback){
        if(PatchProxy.isSupport(new Object[]{callback},this,changeQuickRedirect,false,"bea1cee5d959d4a1cf7fd1390982a633",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{callback},this,changeQuickRedirect,false,"bea1cee5d959d4a1cf7fd1390982a633");
            return;
        }
        // Null callbacks are dropped here, so the notify loops never meet a null entry.
        if(callback == null){
            return;
        }
        callbacks.add(callback);
    }

    /**
     * Returns null both after a stop has cleared the reference and when the activity has been
     * collected.
     */
    public Activity getCurrentActivity(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9f393e272ad1dc47c222f1f9e6e19b74",4611686018427387904L)){
            return (Activity) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9f393e272ad1dc47c222f1f9e6e19b74");
        }
        if(currentActivityRef == null){
            return null;
        }
        return currentActivityRef.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{activity,savedInstanceState},this,changeQuickRedirect,false,"7595d02b8be3a3cda88fe75794442499",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity,savedInstanceState},this,changeQuickRedirect,false,"7595d02b8be3a3cda88fe75794442499");
            return;
        }
        // For data "d", one extra k=1 and flags 0 the line becomes "create{data=d(extras=k:1,),
        // flags=0x0}".
        StringBuilder stringBuilder = new StringBuilder("create");

        Intent intent = activity.getIntent();

        String data = "";
        // A null intent or null data throws here and is swallowed, leaving data empty so the data
        // and flags parts are skipped.
        try {
            data = intent.getData().toString();
        } catch (Throwable t) {
        }

        if (!TextUtils.isEmpty(data)) {
            stringBuilder.append("{data=").append(data);
        }

        StringBuilder extras = new StringBuilder();
        // Reading extras can throw, for example when a value cannot be unparceled; whatever was
        // appended before the throw is still logged.
        try {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                for (String key : extra.keySet()) {
                    extras.append(key).append(":").append(extra.get(key)).append(",");
                }
            }
        } catch (Throwable t) {
            // ignore
        }

        String extraStr = extras.toString();
        if (!TextUtils.isEmpty(extraStr)) {
            stringBuilder.append("(extras=").append(extraStr).append(")");
        }

        // The flags and the closing brace are written only together with the data part, so a line
        // with extras alone has neither.
        if (!TextUtils.isEmpty(data)) {
            stringBuilder.append(", flags=0x").append(Integer.toHexString(intent.getFlags())).append("}");
        }

        logActivityEvent(activity, stringBuilder.toString());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,"c2088bfddb700a6532527c52a1457b78",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,"c2088bfddb700a6532527c52a1457b78");
            return;
        }
        logActivityEvent(activity, "start");

        // Null only after onActivityStopped cleared it, meaning no tracked activity is visible, so
        // this start counts as a return to the foreground.
        if (currentActivityRef == null) {//从后台切换到前台
            notifyForeground();
        }
        // Always replaced, so the most recently started activity is the one a later stop is
        // compared against.
        currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,"0cc0a40fd5863d34388b1e798696f25b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,"0cc0a40fd5863d34388b1e798696f25b");
            return;
        }
        logActivityEvent(activity, "resume");
        // Updated on resume rather than start, so it names the page that last became interactive.
        activityInfo = AppUtils.getPageName(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,"7d56142c7c5574255511b2682554f2e1",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,"7d56142c7c5574255511b2682554f2e1");
            return;
        }
        logActivityEvent(activity, "pause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,"60be9ac2ac7d1e121a0aef46e2c69b21",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,"60be9ac2ac7d1e121a0aef46e2c69b21");
            return;
        }
        logActivityEvent(activity, "stop");

        // When activity B starts before A stops, the reference already points to B, so A's stop
        // neither notifies nor clears it.
        if (currentActivityRef != null && currentActivityRef.get() == activity) {
            //判断当前关闭的activity是前台activity
            notifyBackground();
            // Clearing it is what lets the next onActivityStarted detect the return to the
            // foreground.
            currentActivityRef = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,"0c767b9d53cfd21ffbade2b86eb95e95",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,"0c767b9d53cfd21ffbade2b86eb95e95");
            return;
        }
        logActivityEvent(activity, "destroy");
    }

    private void notifyForeground(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"6cdb558c42c7232adbad19fb94801eea",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"6cdb558c42c7232adbad19fb94801eea");
            return;
        }
        // Callbacks run on the caller's thread in registration order; an exception from one stops
        // the rest.
        Iterator<CrashAppMonitorCallback> iterator = callbacks.iterator();
        CrashAppMonitorCallback callback;
        while (iterator.hasNext()) {
            callback = iterator.next();
            callback.onForeground();
        }
    }

    private void notifyBackground(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e98326849ec413480edbc6df67299eda",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e98326849ec413480edbc6df67299eda");
            return;
        }
        Iterator<CrashAppMonitorCallback> iterator = callbacks.iterator();
        CrashAppMonitorCallback callback;
        while (iterator.hasNext()) {
            callback = iterator.next();
            callback.onBackground();
        }
    }


    private static void logActivityEvent(Activity activity, String operator) {
        if(PatchProxy.isSupport(new Object[]{activity,operator},null,changeQuickRedirect,true,"0f57369671617e78c312ac2bb21c4966",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity,operator},null,changeQuickRedirect,true,"0f57369671617e78c312ac2bb21c4966");
            return;
        }
        // A null activity is ignored so that getClass and hashCode below cannot throw.
        if (activity == null) {
            return;
        }
        // The hash code tells apart two instances of the same activity class, for example "<date>
        // com.x.MainActivity@1234_start".
        addLog(AppUtils.formatDate(new Date()) + " " + activity.getClass().getName() + "@" + activity.hashCode() + "_" + operator);
    }

    public static void addLog(String log) {
        if(PatchProxy.isSupport(new Object[]{log},null,changeQuickRedirect,true,"046b3b12f006e4763f0c2cf9de45d43e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{log},null,changeQuickRedirect,true,"046b3b12f006e4763f0c2cf9de45d43e");
            return;
        }
        // Same class lock as getRecentLogs and getInstance; with 20 entries stored, one poll
        // brings it to 19 before the offer restores 20, so the newest 20 lines are kept.
        synchronized (CrashActivityLifecycleManager.class) {
            while (recentLogs.size() >= MAX_RECENT_LOG_SIZE) {
                recentLogs.poll();
            }
            recentLogs.offer(log);
        }
    }

    public static String getRecentLogs() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,"e195cb3802eb2778b9c7c8c04d84d946",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,"e195cb3802eb2778b9c7c8c04d84d946");
        }
        try {
            StringBuilder stringBuilder = new StringBuilder("");
            // Holding the lock during the loop keeps a concurrent addLog from changing the list
            // mid-iteration.
            synchronized (CrashActivityLifecycleManager.class) {
                for (String recentLog : recentLogs) {
                    // Each entry is followed by a semicolon, so entries a and b give "a;b;", and
                    // an empty list gives "".
                    stringBuilder.append(recentLog).append(";");
                }
            }
            return stringBuilder.toString();
        } catch (Throwable t) {
            // ignore
        }
        // Reached only when building the string throws, so callers get an empty string rather than
        // an exception.
        return "";
    }
}
