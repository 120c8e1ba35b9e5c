/*
 * Shows a push message, given as JSON, as a system notification and records its id in shared
 * preferences so that a later copy of the same message can be recognised. The recorded ids are
 * what isDuplicate checks, and showNotification adds its own message's id before building
 * anything. A tap fires a broadcast to NotificationClickReceiver that carries the intent to start
 * and the whole message as text. The message's id is used both as the notification id and as the
 * PendingIntent request code, so a repeat replaces the earlier notification rather than adding
 * one.
 */
package com.dianping.base.push.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Shows push messages as notifications and remembers the ids of the messages already handled.
 * A tap goes through NotificationClickReceiver, which reports it and opens the message's url.
 */
public final class PushNotificationHelper {
    /**
     * Preferences file of handled messages: each key is a message id, and its value is the time in
     * milliseconds when it was recorded.
     */
    static final String PREFS = "dppush_message_ids";
    static final String CHANNEL_ID = "dppush";
    private final Context context;

    private PushNotificationHelper(Context context) {
        // Holds the application context, so a helper does not keep the caller's activity or
        // service alive.
        this.context = context.getApplicationContext();
    }

    public static PushNotificationHelper getInstance(Context context) {
        // Each call makes a new helper; all of them share the preferences file, so they agree on
        // which ids are known.
        return new PushNotificationHelper(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isDuplicate(String pushMsgId) {
        // An empty or null id never counts as a duplicate, because nothing can be recorded for it.
        return !TextUtils.isEmpty(pushMsgId) && prefs().contains(pushMsgId);
    }

    public void recordMessageId(String pushMsgId) {
        if (!TextUtils.isEmpty(pushMsgId)) {
            // apply() writes in the background; no shown code ever removes an id, so the file
            // keeps growing.
            prefs().edit().putLong(pushMsgId, System.currentTimeMillis()).apply();
        }
    }

    public void showNotification(JSONObject json) {
        // optString gives an empty string when the key is missing, so messages without an id all
        // share one notification and request code.
        String pushMsgId = json.optString("pushmsgid");
        recordMessageId(pushMsgId);
        Intent realIntent;
        String url = json.optString("url");
        // With a url, the notification opens it; otherwise it opens the app's launcher activity,
        // or a bare MAIN intent limited to this package when there is none.
        if (!TextUtils.isEmpty(url)) {
            realIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            realIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (realIntent == null) {
                realIntent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
            }
        }
        // Android needs NEW_TASK to start an activity from a context that is not an activity.
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent click = new Intent(context, NotificationClickReceiver.class)
                .putExtra("realIntent", realIntent)
                .putExtra("jsonMsg", json.toString());
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same id;
        // FLAG_IMMUTABLE stops anyone else from changing them.
        PendingIntent pending = PendingIntent.getBroadcast(context, pushMsgId.hashCode(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a channel; creating a channel that already exists
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PushEnvironment env = Push.environment();
        // Without a push environment, a stock chat icon is used and no colour is set.
        builder.setSmallIcon(env != null ? env.f() : android.R.drawable.stat_notify_chat)
                .setContentTitle(json.optString("title"))
                .setContentText(json.optString("content"))
                .setContentIntent(pending)
                .setAutoCancel(true);
        // setColor exists only from Lollipop on.
        if (env != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(env.i()));
        }
        manager.notify(pushMsgId.hashCode(), builder.build());
    }
}
