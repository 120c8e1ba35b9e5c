/*
 * Gates uploading of cached statistics with three process-wide values: an enable switch, a report
 * counter bounded by the configured maximum, and a daily counter bounded at 10000. The counters
 * start at 0 in memory and only reflect persisted values after resetReportCountIfOverdue and
 * syncDailyCount load them through PreferenceHelper; saveReportState and saveDailyState write them
 * back together with a timestamp or today's date. The remaining methods prune the cache through
 * ICacheHandler. The check, increment, sync and trim methods are static synchronized on the class,
 * while the save methods and preference helpers are not.
 */
package com.meituan.android.common.statistics.report;

import android.content.Context;

import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.utils.DateFormatUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.PreferenceHelper;
import com.meituan.android.common.statistics.utils.TimeUtil2;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportStrategyController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by both canReport variants; when false, nothing may be reported whatever the counters
     * say.
     */
    public static AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Compared against ConfigManager's maximum report count and persisted with a timestamp, so
     * resetReportCountIfOverdue can zero it once AppUtil.checkOverdue reports that stored time as
     * overdue.
     */
    public static AtomicInteger reportCount = new AtomicInteger(0);
    /**
     * Bounded at 10000 by isDailyLimitNotReached and tied to a stored day string, so
     * syncDailyCount restarts it on a new day.
     */
    public static AtomicInteger dailyCount = new AtomicInteger(0);

    public static synchronized void setEnabled(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 6119388)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 6119388);
            return;
        }
        enabled.set(newValue);
    }

    public static synchronized void incrementReportCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8114674)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8114674);
            return;
        }
        reportCount.incrementAndGet();
    }

    public static synchronized boolean canReportWithCache(Context context, ICacheHandler cacheHandler, int maxReportLimit) {
        // Short-circuit order matters: the cache is only queried through getCount when the switch
        // is on and the counter is under the limit. With a maximum of 100, reportCount 99 and a
        // non-empty cache give true; reportCount 100 gives false without touching the cache.
        return PatchProxy.isSupport(new Object[]{context, cacheHandler, new Integer(maxReportLimit)}, null, changeQuickRedirect, 10400239) ? (Boolean) PatchProxy.accessDispatch(new Object[]{context, cacheHandler, new Integer(maxReportLimit)}, null, changeQuickRedirect, 10400239) : enabled.get() && reportCount.get() < ConfigManager.getInstance(context).getMaxReportCount() && cacheHandler.getCount(maxReportLimit) > 0;
    }

    public static synchronized boolean canReport(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3996792) ? (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3996792) : enabled.get() && reportCount.get() < ConfigManager.getInstance(context).getMaxReportCount();
    }

    public static synchronized boolean isDailyLimitNotReached() {
        // 9999 passes and 10000 fails; this limit is fixed here rather than taken from
        // ConfigManager.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3623455) ? (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3623455) : dailyCount.get() < 10000;
    }

    public static synchronized void incrementDailyCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8795491)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8795491);
            return;
        }
        dailyCount.incrementAndGet();
    }

    public static synchronized void syncDailyCount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1998998)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1998998);
            return;
        }
        // Calling equals on today's formatted day means a null stored date simply fails the match
        // and takes the reset branch.
        if (DateFormatUtil.formatDay(TimeUtil2.now()).equals(getStoredDate(context))) {
            dailyCount.set(getStoredDailyCount(context));
        } else {
            // On a new day both memory and preferences go to 0, but the stored date stays as it
            // was until saveDailyState writes today's.
            dailyCount.set(0);
            storeDailyCount(context, 0);
        }
    }

    private static String getStoredDate(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6103151)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6103151);
        } else {
            return PreferenceHelper.getInstance(context).getDailyReportDate();
        }
    }

    private static void storeDate(Context context, String value) {
        if (PatchProxy.isSupport(new Object[]{context, value}, null, changeQuickRedirect, 9055264)) {
            PatchProxy.accessDispatch(new Object[]{context, value}, null, changeQuickRedirect, 9055264);
        } else {
            PreferenceHelper.getInstance(context).setDailyReportDate(value);
        }
    }

    private static int getStoredDailyCount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12927783)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12927783);
        } else {
            return PreferenceHelper.getInstance(context).getDailyReportCount();
        }
    }

    private static void storeDailyCount(Context context, int count) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, 12482378)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, 12482378);
        } else {
            PreferenceHelper.getInstance(context).setDailyReportCount(count);
        }
    }

    public static void saveDailyState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7198760)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7198760);
            return;
        }
        // A null context returns before any preference access.
        if (context == null) {
            return;
        }
        // Count and date are written together so the next syncDailyCount on the same day sees a
        // matching date and restores this count.
        storeDailyCount(context, dailyCount.get());
        storeDate(context, DateFormatUtil.formatDay(TimeUtil2.now()));
    }

    public static synchronized void trimOldCache(ICacheHandler cacheHandler) {
        if (PatchProxy.isSupport(new Object[]{cacheHandler}, null, changeQuickRedirect, 2106857)) {
            PatchProxy.accessDispatch(new Object[]{cacheHandler}, null, changeQuickRedirect, 2106857);
            return;
        }
        try {
            // Pruning only starts once more than 2000 entries are cached; everything older than
            // seven days before now is then deleted, e.g. on 10 January the cutoff is 3 January at
            // the same time of day.
            if (cacheHandler.getTotalCount() > 2000) {
                Date currentTime = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentTime);
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                // deleteBefore receives the cutoff as epoch milliseconds.
                cacheHandler.deleteBefore(calendar.getTime().getTime());
            }
        } catch (Exception e) {
            // Failures from the cache are logged and not rethrown.
            LogUtil.logException(e);
        }
    }

    public static synchronized void resetReportCountIfOverdue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10317382)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10317382);
            return;
        }
        // An overdue stored timestamp zeroes the counter both in memory and in preferences;
        // otherwise the stored count is loaded, so counts carry over between runs until the
        // timestamp goes overdue.
        if (AppUtil.checkOverdue(getStoredTimestamp(context))) {
            storeReportCount(context, 0);
            reportCount.set(0);
        } else {
            reportCount.set(getStoredReportCount(context));
        }
    }

    public static void saveReportState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10718896)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10718896);
            return;
        }
        storeReportCount(context, reportCount.get());
        // The timestamp is the time of this save, which is the value checkOverdue is later given.
        storeTimestamp(context, System.currentTimeMillis());
    }

    public static void storeReportCount(Context context, int count) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, 12398173)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, 12398173);
        } else {
            PreferenceHelper.getInstance(context).setReportCount(count);
        }
    }

    private static int getStoredReportCount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10790292)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10790292);
        } else {
            return PreferenceHelper.getInstance(context).getReportCount();
        }
    }

    private static long getStoredTimestamp(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15445261)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15445261);
        } else {
            return PreferenceHelper.getInstance(context).getReportTime();
        }
    }

    private static void storeTimestamp(Context context, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(timestamp)}, null, changeQuickRedirect, 7994665)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(timestamp)}, null, changeQuickRedirect, 7994665);
        } else {
            PreferenceHelper.getInstance(context).setReportTime(timestamp);
        }
    }

    public static synchronized void removeCacheItems(List<ICacheHandler.CacheEntry> items,
                                                     ICacheHandler cacheHandler) {
        if (PatchProxy.isSupport(new Object[]{items, cacheHandler}, null, changeQuickRedirect, 15326394)) {
            PatchProxy.accessDispatch(new Object[]{items, cacheHandler}, null, changeQuickRedirect, 15326394);
            return;
        }
        try {
            // Any Throwable from the delete, including Errors, is logged and not rethrown.
            cacheHandler.delete(items);
        } catch (Throwable e) {
            LogUtil.logException(e);
        }
    }

    public static synchronized void trimToLimit(ICacheHandler cacheHandler) {
        if (PatchProxy.isSupport(new Object[]{cacheHandler}, null, changeQuickRedirect, 3052571)) {
            PatchProxy.accessDispatch(new Object[]{cacheHandler}, null, changeQuickRedirect, 3052571);
            return;
        }
        // Delegates entirely to the handler's trim with a fixed argument of 5.
        cacheHandler.trim(5);
    }
}
