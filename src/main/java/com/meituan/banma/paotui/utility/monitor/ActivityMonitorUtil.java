/*
 * Builds "errandActivityStart" monitor events for activity launches and tells outcomes apart by
 * the "code" label. Code 0 is a start from an Activity. Codes 1 or 2 are a start from another
 * Context, depending on whether the intent already carried the new-task flag, and code 3 is a
 * launch that threw. Failure and non-Activity reports also carry the context's simple class name
 * and a short intent description from describeIntent. Every report is sent at once through
 * MonitorUtil.reportMonitorDataNow, after the patch redirect is given the chance to take the call.
 */
package com.meituan.banma.paotui.utility.monitor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Activity 启动监控统计
 */
public class ActivityMonitorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 统计从 Activity 发起的成功启动
     */
    public static void reportActivityStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4621660)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4621660);
            return;
        }
        // Only the code label is sent for Activity starts; no context or intent details are
        // included.
        Map<String, Object> valueLabelDict = new ArrayMap<>();
        final int code = 0;
        valueLabelDict.put("code", code);
        MonitorUtil.reportMonitorDataNow("errandActivityStart", valueLabelDict);
    }

    /**
     * 统计从非 Activity 的 Context 发起的成功启动
     *
     * @param isStartActivity intent 原本是否已带有 FLAG_ACTIVITY_NEW_TASK
     */
    public static void reportActivityStartResult(Context context, Intent intent, boolean isStartActivity) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch arguments.
        Object[] objArr = {context, intent, new Byte(isStartActivity ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1701016)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1701016);
            return;
        }
        Map<String, Object> valueLabelDict = new ArrayMap<>();

        // 1 means the caller's intent already had the new-task flag, 2 means it did not, whether
        // or not the flag was added afterwards.
        final int code = isStartActivity ? 1 : 2;
        valueLabelDict.put("code", code);
        valueLabelDict.put("context", context.getClass().getSimpleName());
        valueLabelDict.put("intent", describeIntent(intent));
        MonitorUtil.reportMonitorDataNow("errandActivityStart", valueLabelDict);
    }

    public static void reportActivityStartError(Exception e, Context context, Intent intent) {
        Object[] objArr = {e, context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5218747)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5218747);
            return;
        }
        Map<String, Object> valueLabelDict = new ArrayMap<>();

        final int code = 3;
        valueLabelDict.put("code", code);
        // toString() on an exception gives its class name followed by its message, if any.
        valueLabelDict.put("msg", e.toString());
        valueLabelDict.put("context", context.getClass().getSimpleName());
        valueLabelDict.put("intent", describeIntent(intent));
        MonitorUtil.reportMonitorDataNow("errandActivityStart", valueLabelDict);
    }

    /**
     * Returns the component's short string if set, else the data URI, else "UNKNOWN_INTENT", which
     * also covers a null intent; an intent with both a component and data is described only by its
     * component.
     */
    private static String describeIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9326590)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9326590);
        } else if (intent == null) {
            return "UNKNOWN_INTENT";
        } else {
            if (intent.getComponent() != null) {
                return intent.getComponent().toShortString();
            }
            if (intent.getData() != null) {
                return intent.getData().toString();
            }
            return "UNKNOWN_INTENT";
        }
    }
}
