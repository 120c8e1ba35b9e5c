/*
 * Decides for each crash whether the reporter uploads it, returning true, or drops it, returning
 * false. First, unless the switch "push_crash_report_limit_close" is on, a crash whose text equals
 * a stored tombstone from the push process is posted to ErrAssistService as error 2302 and
 * dropped. Next, once today's crash count reaches 4, the crash is posted as error 2301 and every
 * tombstone is removed. That second drop is skipped when the switch "max_crash_report_limit_close"
 * is on, and then every crash goes through.
 */
package com.meituan.banma.paotui.metrics;

import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ErrAssistService;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.crashreporter.crash.CrashReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.Snare;
import com.meituan.snare.Tombstone;

public class ErrandCrashReportStrategy implements CrashReportStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public synchronized boolean a(String crash, boolean javaCrash) {
        if (PatchProxy.isSupport(new Object[]{crash, new Byte(javaCrash ? (byte) 1 : 0)}, this, changeQuickRedirect, 8842299)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{crash, new Byte(javaCrash ? (byte) 1 : 0)}, this, changeQuickRedirect, 8842299)).booleanValue();
        }
        if (!SPUtil.getBoolean("push_crash_report_limit_close", false)) {
            // Null tombstones are skipped, and the first match ends the scan.
            for (Tombstone tombstone : Snare.a().e()) {
                if (tombstone != null) {
                    String tombstoneContent = tombstone.b();
                    String processName = tombstone.a("Process name");
                    // Both must hold: the tombstone text equals the crash text exactly, with
                    // null-safe matching, and the tag from its "Process name" field is classed as
                    // the push process.
                    if (TextUtils.equals(tombstoneContent, crash) && ErrAssistService.isPushProcess(CommonUtil.getProcessTag(processName))) {
                        LogUtils.errorMessage("ErrandCrashReportStrategy", "tombstone对应进程名（push进程）" + processName);
                        ErrAssistService.postError(2302, tombstone.b());
                        tombstone.g();
                        return false;
                    }
                }
            }
        }
        // Today's count is checked whether or not the push scan ran.
        int crashCountToday = ErrAssistService.getCrashCountToday(ApplicationContext.getContext());
        LogUtils.errorMessage("ErrandCrashReportStrategy", "用户崩溃总数" + crashCountToday);
        // Example: a count of 3 returns true and uploads, while a count of 4 or more, with the
        // switch off, clears tombstones, posts 2301 with the count and crash text, and returns
        // false.
        if (crashCountToday >= 4) {
            if (SPUtil.getBoolean("max_crash_report_limit_close", false)) {
                LogUtils.errorMessage("ErrandCrashReportStrategy", "单日Crash阈值总数上报限制开关已关闭，上报单日所有异常信息");
                return true;
            }
            removeAllTombstones();
            LogUtils.errorMessage("ErrandCrashReportStrategy", "用户崩溃总数" + crashCountToday + ", 异常信息:" + crash);
            ErrAssistService.postError(2301, "用户崩溃次数异常报警[" + crashCountToday + "]\n" + crash);
            return false;
        }
        return true;
    }

    private void removeAllTombstones() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11230581)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11230581);
            return;
        }
        // Any failure while removing is logged and swallowed, so the caller still gets false.
        try {
            for (Tombstone tombstone : Snare.a().e()) {
                Snare.a().a(tombstone);
            }
        } catch (Throwable throwable) {
            LogUtils.errorMessage("ErrandCrashReportStrategy", "remove all crash tombstones. error:" + throwable.getMessage());
        }
    }
}
