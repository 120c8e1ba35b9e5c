/*
 * Removes the calendar event saved for a task and reports the outcome as a numeric code. handle
 * parses the intent's "data" JSON into a CalendarBean, checks calendar write permission and passes
 * taskId to removeTask, which finds the task in the "calendar_task_key" preference string, deletes
 * its event and drops the entry. sendResult publishes each code as a
 * remove_calendar_event_callback JSON through JsHandlerFactory, and clearAllTasks wipes the saved
 * string at once.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.google.gson.Gson;
import com.meituan.banma.paotui.calendar.CalendarBean;
import com.meituan.banma.paotui.calendar.CalendarProviderManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.permission.ErrandPermissionUtil;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RemoveCalendarEventHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 6547467)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 6547467);
            return;
        }
        // This outer try covers failures outside the inner one, such as an intent with no extras
        // bundle, and reports them as -2 like bad input.
        try {
            if (intent != null) {
                String data = intent.getExtras().getString("data");
                try {
                    // Gson returns null for a null string, so missing data throws at
                    // calendarBean.toString() and, like malformed JSON, is reported as -2.
                    CalendarBean calendarBean = new Gson().fromJson(data, CalendarBean.class);
                    LogUtils.debugObject("RemoveCalendarEventHandler", calendarBean.toString());
                    if (!ErrandPermissionUtil.hasPermission(context, "Calendar.write", "PRIVACY_TOKEN_PLACEHOLDER")) {
                        sendResult(-1);
                    } else {
                        removeTask(context, calendarBean.taskId);
                    }
                } catch (Exception e) {
                    LogUtils.errorStackTrace("RemoveCalendarEventHandler", e);
                    sendResult(-2);
                }
            } else {
                sendResult(-2);
            }
        } catch (Exception e) {
            LogUtils.errorStackTrace("RemoveCalendarEventHandler", e);
            sendResult(-2);
        }
    }

    /**
     * Reports 0 when the first matching entry's event is deleted, -3 when deletion returns -2 or
     * anything throws, and -4 when no entry matches or nothing is saved.
     */
    private void removeTask(@NonNull Context context, String taskId) {
        boolean found = false;
        if (PatchProxy.isSupport(new Object[]{context, taskId}, this, changeQuickRedirect, 187328)) {
            PatchProxy.accessDispatch(new Object[]{context, taskId}, this, changeQuickRedirect, 187328);
            return;
        }
        // Saved tasks are "#"-separated entries of the form "taskId:eventId"
        String savedTasks = SPUtil.getString("calendar_task_key", "");
        try {
            if (!TextUtils.isEmpty(savedTasks)) {
                // For "#t1:101#t2:202" the split gives "", "t1:101" and "t2:202"; the empty piece
                // is skipped.
                String[] entries = savedTasks.split("#");
                int length = entries.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String entry = entries[i];
                    if (!TextUtils.isEmpty(entry)) {
                        // parts[0] is the task id and parts[1] the event id; an entry with no
                        // colon throws at parts[1], reported as -3.
                        String[] parts = entry.split(":");
                        String savedTaskId = parts[0];
                        String eventId = parts[1];
                        if (TextUtils.equals(savedTaskId, taskId)) {
                            // Any return other than -2 counts as success; a non-numeric event id
                            // throws NumberFormatException, reported as -3.
                            if (CalendarProviderManager.deleteCalendarEvent(context, Long.parseLong(eventId)) != -2) {
                                // The entry is removed with its leading "#": removing t2 turns
                                // "#t1:101#t2:202" into "#t1:101".
                                SPUtil.putString("calendar_task_key", savedTasks.replace("#" + entry, ""));
                                LogUtils.debugObject("RemoveCalendarEventHandler", "删除成功");
                                sendResult(0);
                            } else {
                                sendResult(-3);
                            }
                            // Set whether or not deletion succeeded, so a failed delete sends only
                            // -3 and never an extra -4; the loop stops at the first match.
                            found = true;
                            break;
                        }
                    }
                    i++;
                }
            }
            if (!found) {
                sendResult(-4);
            }
        } catch (Exception e) {
            LogUtils.errorStackTrace("RemoveCalendarEventHandler", e);
            sendResult(-3);
        }
    }

    /**
     * Publishes {action, code, data}; codes -4 to 0 carry a fixed Chinese message (task not found,
     * delete failed, bad input format, calendar permission failed, deleted), other codes carry no
     * data, and failures are only logged.
     */
    public static void sendResult(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, changeQuickRedirect, 15424926)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, changeQuickRedirect, 15424926);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("action", "remove_calendar_event_callback");
            result.put("code", code);
            switch (code) {
                case -4:
                    result.put("data", "数据库未找到任务");
                    break;
                case -3:
                    result.put("data", "数据库删除失败");
                    break;
                case -2:
                    result.put("data", "传入数据格式错误");
                    break;
                case -1:
                    result.put("data", "日历权限获取失败");
                    break;
                case 0:
                    result.put("data", "删除成功");
                    break;
                default:
                    break;
            }
            JsHandlerFactory.publish(result);
        } catch (Exception e) {
            LogUtils.errorStackTrace("RemoveCalendarEventHandler", e);
        }
    }

    /**
     * Drops the whole saved string without touching the calendar, so later removeTask calls for
     * those tasks report -4 while their events remain.
     */
    public static void clearAllTasks() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 622691)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 622691);
            return;
        }
        String savedTasks = SPUtil.getString("calendar_task_key", "");
        try {
            if (!TextUtils.isEmpty(savedTasks)) {
                SPUtil.remove("calendar_task_key");
                LogUtils.debugObject("RemoveCalendarEventHandler", "移除账户日历成功");
            }
        } catch (Exception e) {
            LogUtils.errorStackTrace("RemoveCalendarEventHandler", e);
        }
    }
}
