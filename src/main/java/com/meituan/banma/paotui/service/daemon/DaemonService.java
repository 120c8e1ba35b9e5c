/*
 * Keeps a foreground service running and drives a repeating wakeup alarm that re-enters the
 * service while daemon mode is on. Callers use startDaemon2 or stopDaemon2, which send a start or
 * stop action through sendDaemonAction. onStartCommand turns "start" into a persisted enabled flag
 * plus a scheduled alarm. It turns "stop" into a cleared flag, a cancelled alarm, a dropped
 * notification and stopSelf. Each alarm tick is a broadcast to DaemonBroadcastReceiver carrying
 * from=1, and a "daemon" action arriving here records the tick time and runs runDaemonCheck. That
 * check is throttled, starts ErrAssistService at most once per ten minutes, and rebuilds the alarm
 * when it is missing or has gone quiet.
 */
package com.meituan.banma.paotui.service.daemon;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.BmServiceForegroundHelper;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.service.BaseService;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ErrAssistService;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DaemonService extends BaseService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * alarmManager and pendingIntent are created lazily by scheduleAlarm and kept, so cancelAlarm
     * cancels that same alarm.
     */
    public AlarmManager alarmManager;
    /**
     * Wall-clock time of the last daemon action whose from extra was 1; it stays 0 until such a
     * tick arrives, and while 0 the stall check in checkAlarmManager never fires.
     */
    public long lastAlarmTime;
    /**
     * Wall-clock time of the last ErrAssistService start; starting at 0 means the first daemon
     * check always starts it.
     */
    public long lastAssistTime;
    /**
     * Wall-clock time of the last daemon check that passed the 10000 ms throttle.
     */
    public long lastDaemonTime;
    public PendingIntent pendingIntent;
    /**
     * Set true by disableDaemon and false by enableDaemon.
     */
    public boolean stopped;

    public DaemonService() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 1043489)) {
            PatchProxy.accessDispatch(params, this, redirect, 1043489);
            return;
        }
        this.lastAlarmTime = 0;
        this.stopped = false;
    }

    @Override
    public void onCreate() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 6429215)) {
            PatchProxy.accessDispatch(params, this, redirect, 6429215);
            return;
        }
        super.onCreate();
        // The notification provider is installed just for the startForeground call and cleared
        // right after, so the helper keeps no reference to getNotification once the service is in
        // the foreground.
        BmServiceForegroundHelper.setNotificationProvider(DaemonService::getNotification);
        BmServiceForegroundHelper.startForeground(this);
        BmServiceForegroundHelper.setNotificationProvider((BmServiceForegroundHelper.FgNotificationProvider) null);
    }

    private static Notification getNotification() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 14835805)) {
            return (Notification) PatchProxy.accessDispatch(params, null, redirect, 14835805);
        }
        return NotificationHelper.getInstance().createDaemonNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object[] params = {intent, Integer.valueOf(flags), Integer.valueOf(startId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 13968222)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, 13968222)).intValue();
        }
        // A null intent, which a sticky restart can deliver, or any action other than the three
        // below is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if ("ErrandDaemonService.daemon".equals(action)) {
                LogUtils.debugObject("DaemonService", "Action:Daemon:" + DaemonBroadcastReceiver.describeFrom(intent.getIntExtra("from", 0)));
                // from defaults to 0 when absent, so only intents carrying from=1 update
                // lastAlarmTime.
                markAlarmTime(intent.getIntExtra("from", 0));
                runDaemonCheck();
            } else if ("ErrandDaemonService.start".equals(action)) {
                LogUtils.errorMessage("DaemonService", "ACTION:" + action);
                enableDaemon();
            } else if ("ErrandDaemonService.stop".equals(action)) {
                LogUtils.errorMessage("DaemonService", "ACTION:" + action);
                disableDaemon();
            }
        }
        // The system recreates the service after killing it.
        return Service.START_STICKY;
    }

    private void markAlarmTime(int from) {
        Object[] params = {Integer.valueOf(from)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9036604)) {
            PatchProxy.accessDispatch(params, this, redirect, 9036604);
        } else if (from == 1) {
            this.lastAlarmTime = System.currentTimeMillis();
        }
    }

    private void runDaemonCheck() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 3860966)) {
            PatchProxy.accessDispatch(params, this, redirect, 3860966);
        } else if (!SPUtil.getBoolean("ErrandDaemonService.mark", false) || TextUtils.isEmpty(AppPrefs.getToken())) {
            LogUtils.warn("DaemonService", "daemon not required.");
            cancelAlarm();
            stopForegroundNotification();
        } else if (System.currentTimeMillis() - this.lastDaemonTime >= 10000) {
            this.lastDaemonTime = System.currentTimeMillis();
            LogUtils.errorMessage("DaemonService", "DAEMON");
            triggerErrAssist();
            checkAlarmManager();
        }
    }

    private void triggerErrAssist() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15752018)) {
            PatchProxy.accessDispatch(params, this, redirect, 15752018);
        } else if (System.currentTimeMillis() - this.lastAssistTime >= 600000) {
            this.lastAssistTime = System.currentTimeMillis();
            ErrAssistService.startPushService(getApplicationContext());
        }
    }

    private void checkAlarmManager() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8209081)) {
            PatchProxy.accessDispatch(params, this, redirect, 8209081);
            return;
        }
        AlarmManager manager = this.alarmManager;
        // If this instance has not yet built its alarm, one is scheduled and the stall check is
        // skipped for this pass.
        if (manager == null || this.pendingIntent == null) {
            LogUtils.verbose("DaemonService", "createAlarmManager");
            scheduleAlarm();
            return;
        }
        long lastAlarm = this.lastAlarmTime;
        // 330000 ms exceeds two full 120000 ms periods, so the alarm is rebuilt only after two
        // expected ticks have passed unseen. For example, a last tick 340000 ms ago triggers
        // cancel then reschedule, while 300000 ms ago does not.
        if (lastAlarm > 0 && System.currentTimeMillis() - lastAlarm > 330000) {
            LogUtils.verbose("DaemonService", "restartAlarmManager");
            cancelAlarm();
            scheduleAlarm();
        }
    }

    private void enableDaemon() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9695592)) {
            PatchProxy.accessDispatch(params, this, redirect, 9695592);
            return;
        }
        // The flag is persisted, so runDaemonCheck in a later instance of the service still sees
        // daemon mode as on.
        SPUtil.putBoolean("ErrandDaemonService.mark", true);
        this.stopped = false;
        scheduleAlarm();
    }

    private void disableDaemon() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 6951241)) {
            PatchProxy.accessDispatch(params, this, redirect, 6951241);
            return;
        }
        // With the flag cleared, any later daemon check in a new instance takes the "not required"
        // path and cancels the alarm itself.
        SPUtil.putBoolean("ErrandDaemonService.mark", false);
        this.stopped = true;
        stopForegroundNotification();
        cancelAlarm();
        // stopSelf comes last, after the notification and alarm have been released.
        stopSelf();
    }

    private void stopForegroundNotification() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 16310029)) {
            PatchProxy.accessDispatch(params, this, redirect, 16310029);
        } else {
            // Passing true also removes the notification, not just the foreground state.
            stopForeground(true);
        }
    }

    private void scheduleAlarm() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 16772280)) {
            PatchProxy.accessDispatch(params, this, redirect, 16772280);
            return;
        }
        LogUtils.debugObject("DaemonService", "createAlarmManager()");
        if (this.alarmManager == null) {
            // "alarm" is the value of Context.ALARM_SERVICE.
            this.alarmManager = (AlarmManager) getApplicationContext().getSystemService("alarm");
        }
        if (this.pendingIntent == null) {
            Intent intent = new Intent(this, DaemonBroadcastReceiver.class);
            intent.setAction("ErrandDaemonService.daemon");
            intent.setPackage(getPackageName());
            intent.putExtra("from", 1);
            // An existing PendingIntent with the same request
            // code is reused, with its extras updated.
            this.pendingIntent = PendingIntent.getBroadcast(this, 802347102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device, so ticks keep
        // arriving while the screen is off.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try {
            // The first tick fires immediately and then every
            // 120000 ms (2 min). Calling this again with the same PendingIntent replaces the
            // earlier alarm.
            this.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime, 120000L, this.pendingIntent);
        } catch (Exception e) {
            LogUtils.errorStackTrace("DaemonService", e);
        }
    }

    private void cancelAlarm() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10082866)) {
            PatchProxy.accessDispatch(params, this, redirect, 10082866);
            return;
        }
        AlarmManager manager = this.alarmManager;
        if (manager == null) {
            manager = (AlarmManager) getApplicationContext().getSystemService("alarm");
        }
        // If this instance has not scheduled the alarm, an alarm left by an earlier instance is
        // looked up by its intent; when none exists, this does nothing.
        if (manager != null) {
            try {
                PendingIntent operation = this.pendingIntent;
                if (operation == null) {
                    Intent intent = new Intent(this, DaemonBroadcastReceiver.class);
                    intent.setAction("ErrandDaemonService.daemon");
                    intent.setPackage(getPackageName());
                    // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none
                    // matches, and matching ignores extras, so the from=1 extra is not needed
                    // here.
                    operation = PendingIntent.getBroadcast(this, 802347102, intent, PendingIntent.FLAG_NO_CREATE);
                }
                if (operation != null) {
                    manager.cancel(operation);
                }
            } catch (Exception e) {
                // A failed cancel is only logged; callers continue as if it succeeded.
                LogUtils.errorMessage("DaemonService", "alarmManager cancel error. " + e.toString());
            }
        }
    }

    /**
     * Starts this service with the given action for onStartCommand to dispatch. If the service is
     * not running it is created first, and onCreate puts it in the foreground before the action is
     * handled.
     */
    public static void sendDaemonAction(Context context, String action) {
        Object[] params = {context, action};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 6531526)) {
            PatchProxy.accessDispatch(params, null, redirect, 6531526);
            return;
        }
        Intent intent = new Intent(context, DaemonService.class);
        intent.setAction(action);
        CommonUtil.startServiceSafely(intent);
    }

    public static void startDaemon2(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8073617)) {
            PatchProxy.accessDispatch(params, null, redirect, 8073617);
            return;
        }
        LogUtils.debugObject("DaemonService", "startDaemon()");
        sendDaemonAction(context, "ErrandDaemonService.start");
    }

    public static void stopDaemon2(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 6891016)) {
            PatchProxy.accessDispatch(params, null, redirect, 6891016);
            return;
        }
        LogUtils.debugObject("DaemonService", "stopDaemon()");
        sendDaemonAction(context, "ErrandDaemonService.stop");
    }
}
