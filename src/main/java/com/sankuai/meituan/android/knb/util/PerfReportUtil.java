/*
 * Keeps a batch of up to 20 pending report strings in the private "fe_report" SharedPreferences.
 * There, "report_count" holds the number saved so far as a string, and each report sits under its
 * slot index as the key. saveReport appends at the current count, and isReportFull compares that
 * count with 20. drainReports reads slots 0 to 19 and resets the store, and addReportAndDrain
 * drains first and then saves one new report. Every method first offers the call to an installed
 * patch redirect before running its own body.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class PerfReportUtil {
    /**
     * When set and claiming a method's id, the method forwards its arguments to this redirect and
     * returns its result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 判断上报批次是否存满
     *
     * @param context Context
     * @return 存满返回true否则返回false
     */
    public static boolean isReportFull(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 4655)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 4655);
        }
        int size = getReportCount(context);
        // Only an exact count of 20 counts as full; a null context gives a count of 0 and so
        // false.
        return size == 20;
    }

    /**
     * 将待上报的数据存入本地
     *
     * @param context Context
     * @param data    上报数据
     */
    public static void saveReport(Context context, String data) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, data}, null, patchRedirect, true, 4656)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, data}, null, patchRedirect, true, 4656);
            return;
        }
        // The count is read before the null check; with a null context it is 0 and nothing is
        // written.
        int reportCount = getReportCount(context);
        if (context != null) {
            SharedPreferences perPreferences = context.getSharedPreferences("fe_report", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = perPreferences.edit();
            editor.putString("report_count", String.valueOf(reportCount + 1));
            // The new report goes into the slot named by the old count: a count of "3" stores data
            // under key "3" and raises the count to "4". Both writes are committed together by the
            // single apply below.
            editor.putString(String.valueOf(reportCount), data);
            editor.apply();
        }
    }

    /**
     * 排出待上报的数据
     *
     * @param context Context
     * @return 待上报的数据
     */
    public static List<String> drainReports(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 4657)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 4657);
        }
        if (context != null) {
            List<String> reportList = new ArrayList<>();
            SharedPreferences perPreferences = context.getSharedPreferences("fe_report", Context.MODE_PRIVATE);
            // The list always has 20 entries; a slot never written comes back as the default, so
            // the list length does not show how many reports were saved.
            for (int i = 0; i < 20; i++) {
                reportList.add(perPreferences.getString(String.valueOf(i), ""));
            }
            // 排空数据
            SharedPreferences.Editor editor = perPreferences.edit();
            // clear() takes effect before the puts of the same editor, so the store is emptied and
            // the count then reset to "0" in one commit.
            editor.clear();
            editor.putString("report_count", String.valueOf(0));
            editor.apply();
            return reportList;
        }
        // Reached only with a null context; nothing is read or cleared.
        return null;
    }

    /**
     * 先排出数据再将自己存入
     *
     * @param context Context
     * @param data    要存入的数据
     * @return 待上报的数据
     */
    public static List<String> addReportAndDrain(Context context, String data) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, data}, null, patchRedirect, true, 4658)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, data}, null, patchRedirect, true, 4658);
        }
        // Draining first means the new data starts the fresh batch at slot 0 and is not in the
        // returned list; with a null context this returns null and saves nothing.
        List<String> list = PerfReportUtil.drainReports(context);
        PerfReportUtil.saveReport(context, data);
        return list;
    }

    /**
     * 获取上报的数量
     *
     * @param context Context
     * @return 上报数量
     */
    private static int getReportCount(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 4659)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 4659);
        }
        int reportCount = 0;
        if (context != null) {
            SharedPreferences perPreferences = context.getSharedPreferences("fe_report", Context.MODE_PRIVATE);
            String countStr = perPreferences.getString("report_count", "0");
            try {
                // An unparsable stored count falls back to 0, so the next save starts again at
                // slot 0.
                reportCount = Integer.parseInt(countStr);
            } catch (Exception ignored) {

            }
        }
        return reportCount;
    }
}
