/*
 * Receives records from the render engine through LogRecord callbacks and turns the severity and
 * code integers into enum constants by ordinal. Plain records are formatted into one line and sent
 * to one of two LogUtil sinks, chosen by severity. Alarm records are reported to Sniffer as normal
 * or abnormal events. Every method first gives PatchProxy a chance to handle the call and returns
 * early if it does.
 */
package com.meituan.mtmap.mtsdk.core.utils;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.mtmap.mtsdk.core.InnerConstant;
import com.meituan.mtmap.rendersdk.LogRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapRenderLog extends LogRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRecord(int severity, int code, long identifier, String msg) {
        Object[] objArr = {new Integer(severity), new Integer(code), new Long(identifier), msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c472fb07d4d4478b81e407cc7b726245", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c472fb07d4d4478b81e407cc7b726245");
            return;
        }
        // severity and code are ordinals, so a value outside either enum's range throws
        // ArrayIndexOutOfBoundsException before anything is logged.
        EventSeverity eventSeverity = EventSeverity.values()[severity];
        StringBuffer stringBuffer = new StringBuffer("[");
        stringBuffer.append(eventSeverity);
        stringBuffer.append("][");
        stringBuffer.append(Event.values()[code]);
        stringBuffer.append("](");
        stringBuffer.append(identifier);
        stringBuffer.append("):");
        stringBuffer.append(msg);
        // Only Error and Warning go through logRaw; every other severity, Info included, goes to
        // logToLogan.
        if (severity == EventSeverity.Error.ordinal() || severity == EventSeverity.Warning.ordinal()) {
            LogUtil.logRaw(stringBuffer.toString());
        } else {
            LogUtil.logToLogan(stringBuffer.toString());
        }
    }

    @Override
    public void onAlarmRecord(int severity, int code, long identifier, String summary, String detail) {
        Object[] objArr = {new Integer(severity), new Integer(code), new Long(identifier), summary, detail};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c41bf91b62b8dc506aaf9f1428fd3c51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c41bf91b62b8dc506aaf9f1428fd3c51");
            return;
        }
        // The superclass handler runs first, before either Sniffer report.
        super.onAlarmRecord(severity, code, identifier, summary, detail);
        // Info alarms look up neither enum array, so an out-of-range code is never checked on this
        // path. The abnormal branch builds its description as severity, event and identifier
        // separated by single spaces.
        if (severity == EventSeverity.Info.ordinal()) {
            Sniffer.reportNormal("MD_map", "render", summary);
            return;
        }
        Sniffer.reportAbnormal("MD_map", "render", summary, EventSeverity.values()[severity].toString() + " " + Event.values()[code].toString() + " " + identifier, InnerConstant.buildErrorJson(detail));
    }
}
