/*
 * Static helpers for startup code: one decides whether an init task may run in the current
 * process, the other formats a ratio as a percentage; each first offers the call to
 * changeQuickRedirect.
 */
package com.meituan.banma.paotui.init;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.NumberFormat;

/**
 * 放置启动框架的公用方法管理类
 */

public class LaunchUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断当前任务是否需要在该进程中执行
     */
    public static boolean shouldRunInProcess(@NonNull Context context, @NonNull AbsInitTask task) {
        // When the redirect supports this call, its dispatched result is returned and the checks
        // below are skipped.
        if (PatchProxy.isSupport(new Object[]{context, task}, null, changeQuickRedirect, 12144486)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, task}, null, changeQuickRedirect, 12144486);
        }

        String[] processNames = task.getProcessNames();
        if (null == processNames || processNames.length == 0) {
            // 不指定需要运行的进程，则默认当前任务可以在任意进程中运行
            return true;
        } else {
            String packageName = context.getPackageName();
            String currentProcName = ProcessUtil.getCurrentProcessName();
            for (String procName : processNames) {
                // An empty entry stands for the main process, whose name equals the package name.
                if ("".equals(procName) && TextUtils.equals(packageName, currentProcName)) {
                    // 特殊处理空值情况
                    return true;
                }
                // Other entries are process suffixes, so entry "push" in package "com.example"
                // matches process "com.example:push".
                if (TextUtils.equals(packageName + ":" + procName, currentProcName)) {
                    return true;
                }
            }
            // No listed entry matched, so the task is skipped here.
            return false;
        }
    }

    public static String formatPercent(double a, double b) {
        if (PatchProxy.isSupport(new Object[]{new Double(a), new Double(b)}, null, changeQuickRedirect, 9582875)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(a), new Double(b)}, null, changeQuickRedirect, 9582875);
        }

        NumberFormat formatter = NumberFormat.getPercentInstance();
        // Two fraction digits turn 1 divided by 3 into "33.33%" in a US-style locale.
        formatter.setMinimumFractionDigits(2);
        return formatter.format(a / b);
    }
}
