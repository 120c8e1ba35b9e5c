/*
 * Parses a JSON "data" extra into a CalendarBean and checks calendar write permission. It then
 * inserts a new calendar event, or updates the event already linked to the same task.
 * Task-to-event links live as one string in SPUtil under "calendar_task_key". Every outcome is
 * reported through publishResult as a code: 0 for success, -1 for no permission, -2 for bad input
 * and -3 for a failed calendar write.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.google.gson.Gson;
import com.meituan.banma.paotui.calendar.CalendarBean;
import com.meituan.banma.paotui.calendar.CalendarEvent;
import com.meituan.banma.paotui.calendar.CalendarProviderManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.permission.ErrandPermissionUtil;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AddCalendarEventHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AddCalendarEventHandler";

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11827824)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11827824);
            return;
        }
        try {
            if (intent != null) {
                // A missing extras bundle throws here and reaches the outer catch as -2. A missing
                // "data" string makes Gson return a null bean, whose toString throws into the
                // inner catch, also as -2.
                String string = intent.getExtras().getString("data");
                try {
                    CalendarBean calendarBean = new Gson().fromJson(string, CalendarBean.class);
                    LogUtils.debugObject(TAG, calendarBean.toString());
                    // Without calendar write permission nothing is written and -1 is published.
                    if (!ErrandPermissionUtil.hasPermission(context, "Calendar.write", "PRIVACY_TOKEN")) {
                        publishResult(-1);
                    } else {
                        saveEvent(context, calendarBean);
                    }
                } catch (Exception e) {
                    LogUtils.errorStackTrace(TAG, e);
                    publishResult(-2);
                }
            } else {
                publishResult(-2);
            }
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
            publishResult(-2);
        }
    }

    private void saveEvent(@NonNull Context context, CalendarBean calendarBean) {
        Object[] objArr = {context, calendarBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14001530)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14001530);
            return;
        }
        // Saved tasks are stored as "#taskId:eventId" entries
        String string = SPUtil.getString("calendar_task_key", "");
        // Notes and URL are joined into one description. The end time is start plus duration times
        // 1000, so start 1000 with duration 60 ends at 61000.
        CalendarEvent calendarEvent = new CalendarEvent(calendarBean.title, calendarBean.notes + calendarBean.url, null, calendarBean.start, calendarBean.start + (calendarBean.duration * 1000), 0, null);
        try {
            // The trailing colon stops task 1 from matching a stored "#12:" entry; an empty store
            // or no match inserts a new event.
            if (TextUtils.isEmpty(string) || !string.contains("#" + calendarBean.taskId + ":")) {
                long insertEvent = CalendarProviderManager.insertEvent(context, calendarEvent);
                if (insertEvent > 0) {
                    // Only a positive event id is stored, appended to the existing string; task 7
                    // getting event 42 turns "" into "#7:42".
                    SPUtil.putString("calendar_task_key", string + "#" + calendarBean.taskId + ":" + insertEvent);
                    LogUtils.debugObject(TAG, "创建成功");
                    publishResult(0);
                    return;
                }
                LogUtils.debugObject(TAG, "创建失败");
                publishResult(-3);
            } else {
                LogUtils.debugObject(TAG, "任务:" + calendarBean.taskId + " 已存在");
                // Splitting on "#" yields an empty first element, which is skipped below; every
                // other part is "taskId:eventId".
                String[] split = string.split("#");
                int i = 0;
                while (i < split.length) {
                    if (!TextUtils.isEmpty(split[i])) {
                        String[] pair = split[i].split(":");
                        String taskId = pair[0];
                        String eventId = pair[1];
                        if (TextUtils.equals(taskId, calendarBean.taskId)) {
                            // An update result of -2 counts as failure (-3); any other value
                            // counts as success (0).
                            if (CalendarProviderManager.updateEvent(context, Long.parseLong(eventId), calendarEvent) != -2) {
                                LogUtils.debugObject(TAG, "更新成功");
                                publishResult(0);
                            } else {
                                publishResult(-3);
                            }
                            return;
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            // Calendar provider errors and a stored event id that cannot be parsed both end here
            // as -3.
            LogUtils.errorStackTrace(TAG, e);
            publishResult(-3);
        }
    }

    /**
     * Publishes {"action":"add_calendar_event_callback","code":resultCode,"data":message} through
     * JsHandlerFactory.publish. The messages say created, calendar permission denied, bad input
     * format or database creation failed; any other code goes out with no data field.
     */
    public static void publishResult(int resultCode) {
        Object[] objArr = {new Integer(resultCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 12289264)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 12289264);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("action", "add_calendar_event_callback");
            jSONObject.put("code", resultCode);
            switch (resultCode) {
                case -3:
                    jSONObject.put("data", "数据库创建失败");
                    break;
                case -2:
                    jSONObject.put("data", "传入数据格式错误");
                    break;
                case -1:
                    jSONObject.put("data", "日历权限获取失败");
                    break;
                case 0:
                    jSONObject.put("data", "创建成功");
                    break;
            }
            JsHandlerFactory.publish(jSONObject);
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }
}
