/*
 * Plain data holder for one calendar entry. @Keep stops code shrinking from renaming or removing
 * its fields, and duration is the only field given a non-zero default.
 */
package com.meituan.banma.paotui.calendar;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CalendarBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long alarm;
    public long duration;
    public boolean hasEvent;
    public String notes;
    public long start;
    public String taskId;
    public String title;
    public String url;

    public CalendarBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CalendarBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1241272)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1241272);
            return;
        }
        // This is the only default set; a redirected construction returns before it and leaves
        // duration at 0, like the other longs.
        this.duration = 5400;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CalendarBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12758831)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12758831);
        }
        // Strings are wrapped in single quotes with no escaping, so a null title prints as 'null',
        // and a title containing a quote gives ambiguous output.
        return "CalendarBean{taskId='" + this.taskId + '\'' + ", title='" + this.title + '\'' + ", start=" + this.start + ", duration=" + this.duration + ", alarm=" + this.alarm + ", url='" + this.url + '\'' + ", notes='" + this.notes + '\'' + ", hasEvent=" + this.hasEvent + '}';
    }
}
