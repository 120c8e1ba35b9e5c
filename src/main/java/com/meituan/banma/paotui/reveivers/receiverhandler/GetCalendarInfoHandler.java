/*
 * Answers get_calendar_info with the bean parsed from the data extra, with hasEvent filled in.
 * When the bean lacks a task id it answers with code -2 instead.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.banma.paotui.calendar.CalendarBean;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.SPUtil;

/** paotuib:get_calendar_info: tells the page whether the task in "data" has a calendar event that
 * AddCalendarEventHandler saved ("#"-separated "taskId:eventId" entries). */
public class GetCalendarInfoHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        CalendarBean bean = null;
        try {
            bean = new Gson().fromJson(intent.getStringExtra("data"), CalendarBean.class);
        } catch (RuntimeException e) {
            LogUtils.errorStackTrace("GetCalendarInfoHandler", e);
        }
        // This covers malformed JSON, which is caught and logged above, and a missing extra, for
        // which Gson returns null.
        if (bean == null || TextUtils.isEmpty(bean.taskId)) {
            publishCallback("get_calendar_info", -2, "传入数据格式错误");
            return;
        }
        // The leading "#" lets the first entry match like the others, and the trailing ":" stops a
        // prefix match. In "12:5#34:9", task 34 matches and task 3 does not.
        bean.hasEvent = ("#" + SPUtil.getString("calendar_task_key", "")).contains("#" + bean.taskId + ":");
        publishCallback("get_calendar_info", new Gson().toJson(bean));
    }
}
