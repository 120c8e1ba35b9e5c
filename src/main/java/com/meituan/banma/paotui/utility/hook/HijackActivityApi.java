/*
 * Wraps the ways this app starts activities so that each launch is reported to
 * ActivityMonitorUtil. All three static methods follow the same path: a PatchProxy check that can
 * take over the call, then the real start, then a success report. If the start throws, the error
 * is reported and the exception rethrown. Only startActivity with a non-Activity context touches
 * the intent, where a stored switch may add FLAG_ACTIVITY_NEW_TASK.
 */
package com.meituan.banma.paotui.utility.hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.paotui.utility.monitor.ActivityMonitorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link Activity#startActivity} 的劫持类
 */
public class HijackActivityApi {
    /**
     * Shared static redirect handle read by every method here; each copies it to a local before
     * handing it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startActivity(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts these arguments and this method's key, accessDispatch
        // takes over the whole call and the start below never runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14966243)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14966243);
            return;
        }
        try {
            // An Activity context can launch without FLAG_ACTIVITY_NEW_TASK, so the intent goes
            // through unchanged and only the plain start is reported.
            if (context instanceof Activity) {
                context.startActivity(intent);
                ActivityMonitorUtil.reportActivityStart();
                return;
            }
            // 非 Activity 的 Context 启动时，按开关补上 FLAG_ACTIVITY_NEW_TASK
            boolean contain = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
            // contain is read before the flag may be added, so the report says whether the caller
            // set FLAG_ACTIVITY_NEW_TASK itself, not whether the switch added it.
            if (!contain && SPUtil.getBoolean("new_task_enabled", false)) {
                // With no stored value the default false applies, so the caller's flags stay as
                // they are unless "new_task_enabled" has been saved as true.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Unlike the Activity branch, this report gets the context, the possibly modified
            // intent and the caller's original flag state.
            ActivityMonitorUtil.reportActivityStartResult(context, intent, contain);
        } catch (Exception e) {
            // A failure from the start or from the success report is recorded with its context and
            // intent, then rethrown unchanged so callers still see it.
            ActivityMonitorUtil.reportActivityStartError(e, context, intent);
            throw e;
        }
    }

    /**
     * The same patch check and report-and-rethrow flow as startActivity, but the receiver is
     * always an Activity, so there is no flag handling; the bundle goes straight to
     * startActivityForResult.
     */
    public static void startActivityForResultWithBundle(Activity activity, Intent intent, int requestCode, Bundle bundle) {
        Object[] objArr = {activity, intent, new Integer(requestCode), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15260661)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15260661);
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode, bundle);
            ActivityMonitorUtil.reportActivityStart();
        } catch (Exception e) {
            ActivityMonitorUtil.reportActivityStartError(e, activity, intent);
            throw e;
        }
    }

    /**
     * The same as startActivityForResultWithBundle, minus the options bundle.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Object[] objArr = {activity, intent, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5684699)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5684699);
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            ActivityMonitorUtil.reportActivityStart();
        } catch (Exception e) {
            ActivityMonitorUtil.reportActivityStartError(e, activity, intent);
            throw e;
        }
    }
}
