package com.meituan.banma.base.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Keeps the app's services running in the foreground: a service shows the notification that the
 * provider set just before it builds (or a plain one), and a service that may not start from the
 * background is started as a foreground service.
 */
public class BmServiceForegroundHelper {
    public static final int NOTIFICATION_ID = 0x6d74;
    static final String CHANNEL_ID = "bm_foreground_service";

    public interface FgNotificationProvider {
        Notification provide();
    }

    private static FgNotificationProvider provider;

    public static void setNotificationProvider(FgNotificationProvider notificationProvider) {
        provider = notificationProvider;
    }

    public static void startForeground(Service service) {
        Notification notification = provider == null ? null : provider.provide();
        if (notification == null) {
            notification = plainNotification(service);
        }
        service.startForeground(NOTIFICATION_ID, notification);
    }

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static Notification plainNotification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(context.getApplicationInfo().icon).build();
    }
}
