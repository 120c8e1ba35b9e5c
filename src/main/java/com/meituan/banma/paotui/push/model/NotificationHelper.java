/*
 * Posts Android notifications for orders and IM messages, and builds a persistent low-importance
 * notification that opens the splash screen. Each show method takes an id from nextNotifyId and
 * builds the notification with buildNotification, which on API 26+ registers the channel first. It
 * then posts through sendNotification2, which uses the id string's hashCode as the system id and
 * records id string to flag in notificationTags. cancelImNotification scans that map for the flag
 * "PaoTuiIM" plus an IM id and cancels each match. State shared across calls is the static
 * lastNotifyTime and the singleton's notificationTags.
 */
package com.meituan.banma.paotui.push.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.push.channel.ChannelInfo;
import com.meituan.banma.paotui.push.channel.ChannelUtil;
import com.meituan.banma.paotui.ui.SplashActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificationHelper extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static NotificationHelper instance;

    /**
     * On Android vibration patterns the first value is the delay and the second is the buzz
     * length: wait 1000 ms, then vibrate 1000 ms. This is set on channels. Each notification also
     * gets its own vibrate array.
     */
    public static final long[] vibratePattern = {1000, 1000};

    /**
     * Keys are the string form of a notify id, and values are the flag passed with it
     * ("PaoTuiOrder" or "PaoTuiIM" plus a conversation id). Entries leave only through
     * cancelImNotification or cancelAllNotifications.
     */
    public Map<String, String> notificationTags;

    /**
     * The last millisecond value handed out. Only nextNotifyId reads or writes it, under the class
     * lock.
     */
    private static long lastNotifyTime;

    public NotificationHelper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10257446)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10257446);
            return;
        }
        this.notificationTags = new HashMap();
    }

    public static NotificationHelper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 15006146)) {
            return (NotificationHelper) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 15006146);
        }
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Taking the max with lastNotifyTime + 1 keeps ids distinct within one millisecond. Two calls
     * at time 5000 return 5000 and then 5001, and a clock that steps backwards still advances by
     * one.
     */
    private static synchronized int nextNotifyId() {
        lastNotifyTime = Math.max(System.currentTimeMillis(), lastNotifyTime + 1);
        return (int) (lastNotifyTime & 0xfffffffL);
    }

    /**
     * uniqueKey only becomes the title and the log text, not the notification key. Every order is
     * recorded under the same flag "PaoTuiOrder", so cancelImNotification never removes orders.
     */
    public void showOrderNotification(Context context, String uniqueKey, String text, PendingIntent contentIntent, PendingIntent deleteIntent, boolean voiceEnable, ChannelInfo channelInfo) {
        Object[] objArr = {context, uniqueKey, text, contentIntent, deleteIntent, voiceEnable ? (byte) 1 : (byte) 0, channelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5780928)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5780928);
            return;
        }
        LogUtils.errorMessage("NotificationHelper", "order notification : " + uniqueKey);
        // nextNotifyId keeps the low 28 bits of the clock, moved past the previous id when
        // needed, so the result is always non-negative. For example,
        // 0x18F2A3B4C5D becomes 0xA3B4C5D. The value repeats every 2^28 ms, about 3.1 days.
        int notifyId = nextNotifyId();
        // FLAG_AUTO_CANCEL ends up as the whole flag set, because buildNotification assigns flags
        // and does not OR them.
        Notification notification = buildNotification(context, "PaoTuiOrder", "订单消息", uniqueKey, text, contentIntent, deleteIntent, Notification.FLAG_AUTO_CANCEL, new long[]{1000L, 1000L}, voiceEnable, channelInfo);
        sendNotification2(String.valueOf(notifyId), "PaoTuiOrder", notification);
    }

    /**
     * The flag becomes the title. Sound is always off here. The map flag "PaoTuiIM" plus id is
     * what lets cancelImNotification(id) find every notification of this conversation.
     */
    public void showImNotification(Context context, String id, String flag, String text, PendingIntent contentIntent, PendingIntent deleteIntent, ChannelInfo channelInfo) {
        Object[] objArr = {context, id, flag, text, contentIntent, deleteIntent, channelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13794777)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13794777);
            return;
        }
        LogUtils.errorMessage("NotificationHelper", "IM notification : " + flag);
        int notifyId = nextNotifyId();
        Notification notification = buildNotification(context, "PaoTuiIM", "IM消息", flag, text, contentIntent, deleteIntent, Notification.FLAG_AUTO_CANCEL, new long[]{1000L, 1000L}, false, channelInfo);
        sendNotification2(String.valueOf(notifyId), "PaoTuiIM" + id, notification);
    }

    /**
     * Registers the channel on API 26+, builds with NotificationCompat, and falls back to the
     * platform builder or a bare Notification if that build throws. The returned notification's
     * channel id matches the channel registered here.
     */
    public Notification buildNotification(Context context, String channelKey, String channelName, String ticker, String text, PendingIntent contentIntent, PendingIntent deleteIntent, int flags, long[] vibrate, boolean needVoice, ChannelInfo channelInfo) {
        Notification notification;
        Object[] objArr = {context, channelKey, channelName, ticker, text, contentIntent, deleteIntent, Integer.valueOf(flags), vibrate, needVoice ? (byte) 1 : (byte) 0, channelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5456412)) {
            return (Notification) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5456412);
        }
        String notificationChannelKey = channelKey;
        // A channel must exist before posting on API 26+. Creating one with an existing id does
        // not change an importance the user has already changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppApplication.appContext.getSystemService("notification");
            NotificationChannel channel;
            // A valid ChannelInfo replaces both the channel and the builder's channel id.
            // Otherwise channelKey and channelName are used at default importance.
            if (ChannelUtil.isChannelValid(channelInfo)) {
                notificationChannelKey = channelInfo.channelId;
                channel = new NotificationChannel(channelInfo.channelId, channelInfo.channelName, channelInfo.importance);
            } else {
                channel = new NotificationChannel(channelKey, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            }
            channel.setVibrationPattern(vibratePattern);
            notificationManager.createNotificationChannel(channel);
        }
        // Below API 26 the channel id given to the builder is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelKey);
        builder.setSmallIcon(R.drawable.notification_icon).setContentTitle(ticker).setContentText(text).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).setVibrate(vibrate);
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.category)) {
            builder.setCategory(channelInfo.category);
        }
        if (needVoice) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        try {
            notification = builder.build();
        } catch (Exception e) {
            LogUtils.errorMessage("NotificationHelper", "build notification error : " + e.toString());
            notification = null;
        }
        // The API 26+ fallback sets no vibrate, category or sound in the builder; the category and
        // sound steps below still apply. The older fallback carries the ticker, icon, intents and
        // vibrate but no content title or text.
        if (notification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(context, notificationChannelKey).setSmallIcon(R.drawable.notification_icon).setContentTitle(ticker).setContentText(text).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).build();
            } else {
                notification = new Notification();
                notification.icon = R.drawable.notification_icon;
                notification.tickerText = ticker;
                notification.contentIntent = contentIntent;
                notification.deleteIntent = deleteIntent;
                notification.vibrate = vibrate;
            }
            if (channelInfo != null && !TextUtils.isEmpty(channelInfo.category)) {
                notification.category = channelInfo.category;
            }
            if (needVoice) {
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }
        // Assignment replaces any flags the builder set, such as ongoing or only-alert-once, with
        // exactly the caller's flags.
        notification.flags = flags;
        return notification;
    }

    /**
     * A null uniqueKey does nothing. The system id is uniqueKey.hashCode(), so "5000" posts as
     * 53·31³ + 48·31² + 48·31 + 48 = 1626587. cancelNotification derives the same id from the same
     * string.
     */
    public void sendNotification2(String uniqueKey, String flag, Notification notification) {
        Object[] objArr = {uniqueKey, flag, notification};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16084540)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16084540);
        } else if (uniqueKey != null) {
            int notifyKey = uniqueKey.hashCode();
            LogUtils.info("NotificationHelper", new Object[]{"sendNotification()...notifyKey=" + uniqueKey + "--hashCode=" + notifyKey});
            NotificationManager notificationManager = (NotificationManager) AppApplication.appContext.getSystemService("notification");
            if (notificationManager != null) {
                try {
                    // Cancelling first removes any notification already showing under this id
                    // before the new one is posted. It has its own try, so a failure here still
                    // lets notify run.
                    notificationManager.cancel(notifyKey);
                } catch (Exception e) {
                    LogUtils.errorStackTrace("NotificationHelper", e);
                }
                try {
                    notificationManager.notify(notifyKey, notification);
                } catch (Exception e) {
                    LogUtils.errorStackTrace("NotificationHelper", e);
                }
            }
            // For a duplicate key the first flag is kept.
            if (!this.notificationTags.containsKey(uniqueKey)) {
                this.notificationTags.put(uniqueKey, flag);
            }
        }
    }

    /**
     * An empty id or an empty map returns at once. Matching entries are removed through the
     * iterator, because removing through the map during this loop would throw
     * ConcurrentModificationException.
     */
    public void cancelImNotification(String imId) {
        Object[] objArr = {imId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12619288)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12619288);
        } else if (!TextUtils.isEmpty(imId) && !this.notificationTags.isEmpty()) {
            String flag = "PaoTuiIM" + imId;
            Iterator<Map.Entry<String, String>> iterator = this.notificationTags.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (TextUtils.equals(entry.getValue(), flag)) {
                    cancelNotification(entry.getKey());
                    iterator.remove();
                }
            }
        }
    }

    /**
     * uniqueKey must be non-null, since hashCode is called on it. This cancels only the system
     * notification and leaves notificationTags untouched.
     */
    public void cancelNotification(String uniqueKey) {
        Object[] objArr = {uniqueKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11578003)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11578003);
            return;
        }
        NotificationManager notificationManager = (NotificationManager) AppApplication.appContext.getSystemService("notification");
        if (notificationManager != null) {
            int notifyId = uniqueKey.hashCode();
            try {
                notificationManager.cancel(notifyId);
            } catch (Exception e) {
                LogUtils.errorStackTrace("NotificationHelper", e);
            }
        }
    }

    /**
     * Clears the map before cancelling, so no tracked key outlives the cancelAll. cancelAll also
     * cancels notifications that were never recorded in the map.
     */
    public void cancelAllNotifications() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2361868)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2361868);
            return;
        }
        this.notificationTags.clear();
        NotificationManager notificationManager = (NotificationManager) AppApplication.appContext.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Does the same as cancelAllNotifications.
     */
    public void clearNotifications() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1526022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1526022);
        } else {
            cancelAllNotifications();
        }
    }

    /**
     * Always true below API 26. Only the fixed "PaoTuiOrder" id is checked, so a channel id taken
     * from a ChannelInfo in buildNotification is not consulted.
     */
    public boolean isOrderChannelEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 749014)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 749014)).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        } else {
            NotificationManager notificationManager = (NotificationManager) AppApplication.appContext.getSystemService("notification");
            NotificationChannel channel = notificationManager.getNotificationChannel("PaoTuiOrder");
            // A channel that was never created also counts as enabled; only IMPORTANCE_NONE means
            // disabled.
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
            return true;
        }
    }

    /**
     * Builds an ongoing notification on channel "PaoTuiDaemon" whose tap opens the launch intent.
     */
    public Notification createDaemonNotification() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11612504)) {
            return (Notification) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11612504);
        }
        // Deleted and created again on every call, at IMPORTANCE_MIN, before the builder below uses
        // its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AppApplication.appContext.getSystemService("notification");
            manager.deleteNotificationChannel("PaoTuiDaemon");
            manager.createNotificationChannel(new NotificationChannel("PaoTuiDaemon", "进程保护", NotificationManager.IMPORTANCE_MIN));
        }
        Intent launchIntent = createLaunchIntent(AppApplication.appContext);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // issues a new one on each call.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(AppApplication.appContext, 1, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppApplication.appContext, "PaoTuiDaemon").setSmallIcon(R.drawable.icon).setContentTitle(AppApplication.appContext.getString(com.horcrux.svg.R.string.app_name)).setContentText("点击打开应用").setOngoing(true).setContentIntent(launchPendingIntent);
        // "reminder" is the value of Notification.CATEGORY_REMINDER, and it is set only on API 23
        // and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCategory("reminder");
        }
        return builder.build();
    }

    /**
     * The MAIN action and LAUNCHER category match the launcher icon's intent.
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from a PendingIntent outside any
     * activity.
     */
    private Intent createLaunchIntent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13697401)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13697401);
        }
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return launchIntent;
    }
}
