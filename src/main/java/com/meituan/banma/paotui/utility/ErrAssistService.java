/*
 * Receives error reports through intents and keeps simple per-day crash counters. postError builds
 * an intent with the error action, code and message. onStartCommand recognises that action and
 * passes the data to reportError, which forwards it to UploadErrorAssistModel and logs it. The
 * service starts in the foreground in onCreate. The static helpers store a date string and a count
 * side by side in SPUtil. A count only counts when its stored date equals today's formatted date.
 * startPushService uses the push-crash pair to skip starting push after four crashes on the same
 * day, and otherwise starts it only when the push process is not already running.
 */
package com.meituan.banma.paotui.utility;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dianping.base.push.pushservice.Push;
import com.meituan.banma.base.common.utils.BmServiceForegroundHelper;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrAssistService extends Service {
    public static final String ACTION_POST_ERROR = "action_post_err";
    public static final String ERROR_CODE = "err_code";
    public static final String ERROR_MESSAGE = "err_msg";
    /**
     * Each DATE/TIME(S) key pair forms one daily counter: the date records which day the count
     * belongs to.
     */
    private static final String SP_KEY_CRASH_ALL_DATE = "key_crash_all_date";
    private static final String SP_KEY_CRASH_ALL_TIME = "key_crash_all_time";
    private static final String SP_KEY_CRASH_LOCAL_FLAG = "last_crash_exception";
    private static final String SP_KEY_CRASH_PUSH_DATE = "key_crash_push_date";
    private static final String SP_KEY_CRASH_PUSH_TIMES = "key_crash_push_times";
    private static final String TAG = "ErrAssistService";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12269514)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12269514);
            return;
        }
        super.onCreate();
        // The notification provider is installed only around the startForeground call and reset to
        // null right after it.
        BmServiceForegroundHelper.setNotificationProvider(ErrAssistService::createNotification);
        BmServiceForegroundHelper.startForeground(this);
        BmServiceForegroundHelper.setNotificationProvider(null);
    }

    private static Notification createNotification() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7793830)) {
            return (Notification) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7793830);
        }
        return NotificationHelper.getInstance().createDaemonNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int start) {
        if (PatchProxy.isSupport(new Object[]{intent, Integer.valueOf(flag), Integer.valueOf(start)}, this,
                changeQuickRedirect, 15984844)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, Integer.valueOf(flag),
                    Integer.valueOf(start)}, this, changeQuickRedirect, 15984844)).intValue();
        } else if (intent != null) {
            String action = intent.getAction();
            LogUtils.errorMessage(TAG, action);
            if (ACTION_POST_ERROR.equals(action)) {
                // A missing code extra falls back to 2399, and a missing message arrives as null.
                // Intents with any other action are only logged.
                reportError(intent.getIntExtra(ERROR_CODE, 2399), intent.getStringExtra(ERROR_MESSAGE));
            }
        }
        return super.onStartCommand(intent, flag, start);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService
        // intents.
        return null;
    }

    private void reportError(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, 10865332)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect,
                    10865332);
            return;
        }
        UploadErrorAssistModel.getInstance().reportCrash(errorCode, errorMsg);
        LogUtils.errorMessage(TAG, errorMsg);
    }

    public static int getCrashCountToday(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9717732)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                    9717732)).intValue();
        }
        // A count stored on an earlier day is reported as 0 without being reset here; the reset
        // happens in recordCrash.
        if (CommonUtil.formatDateYmd(context, System.currentTimeMillis())
                .equals(SPUtil.getStringOrDefault(SP_KEY_CRASH_ALL_DATE, ""))) {
            return SPUtil.getIntOrDefault(SP_KEY_CRASH_ALL_TIME, 0);
        }
        return 0;
    }

    public static void recordCrash() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 269479)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 269479);
            return;
        }
        // The local crash flag is set to true on every call, independent of the daily counter.
        SPUtil.putBoolean(SP_KEY_CRASH_LOCAL_FLAG, true);
        String dateYmd = CommonUtil.formatDateYmd(null, System.currentTimeMillis());
        int times = 0;
        // Example: if the stored date is today and the count is 2, the new count becomes 3. If the
        // stored date is yesterday with count 5, the date is replaced with today, the count is
        // reset to 0 and then stored as 1.
        if (dateYmd.equals(SPUtil.getStringOrDefault(SP_KEY_CRASH_ALL_DATE, ""))) {
            times = SPUtil.getIntOrDefault(SP_KEY_CRASH_ALL_TIME, 0);
        } else {
            SPUtil.setString(SP_KEY_CRASH_ALL_DATE, dateYmd);
            SPUtil.setInt(SP_KEY_CRASH_ALL_TIME, 0);
        }
        int times2 = times + 1;
        LogUtils.errorMessage(TAG, dateYmd + " all crash times:" + times2);
        SPUtil.setInt(SP_KEY_CRASH_ALL_TIME, times2);
    }

    // 当天 push 崩溃次数达到 4 次后降级, 不再启动推送
    private static boolean isPushDegraded(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4814982)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                    4814982)).booleanValue();
        }
        // Example: today's date stored with count 4 or more gives true. Count 3, or any other
        // stored date, gives false.
        return (CommonUtil.formatDateYmd(context, System.currentTimeMillis())
                .equals(SPUtil.getString(SP_KEY_CRASH_PUSH_DATE, "")) &&
                SPUtil.getInt(SP_KEY_CRASH_PUSH_TIMES, 0) >= 4);
    }

    public static void startPushService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3276507)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3276507);
            return;
        }
        // Failures from the checks or from Push.startPushService are logged and not propagated to
        // the caller.
        try {
            if (isPushDegraded(context)) {
                LogUtils.errorMessage(TAG, "push degraded!");
            } else if (!ProcessUtil
                    .isProcessRunning(context, context.getPackageName() + ":dppushservice")) {
                Push.startPushService(context);
            }
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }

    public static void postError(int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errCode), errMsg}, null, changeQuickRedirect,
                10931397)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errCode), errMsg}, null, changeQuickRedirect,
                    10931397);
            return;
        }
        // The intent targets this service through the application context. Its action string is
        // the same value as ACTION_POST_ERROR, which onStartCommand tests for.
        Intent intent = new Intent(AppApplication.appContext, ErrAssistService.class);
        intent.setAction("action_post_err");
        intent.putExtra(ERROR_CODE, errCode);
        intent.putExtra(ERROR_MESSAGE, errMsg);
        CommonUtil.startServiceSafely(intent);
    }

    public static boolean isPushProcess(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, null, changeQuickRedirect, 12573602)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{processName}, null, changeQuickRedirect,
                    12573602)).booleanValue();
        }
        // The comparison is exact against the two suffix strings, so a name that still carries the
        // package prefix does not match.
        return ":dppushservice".equals(processName) || ":pushservice".equals(processName);
    }
}
