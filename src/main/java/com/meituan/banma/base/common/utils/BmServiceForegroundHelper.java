package com.meituan.banma.base.common.utils;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts services that the system may refuse to start in the background: startService falls back
 * to a foreground-service start, and the started service calls startForeground with the
 * notification that the current provider gives.
 */
public class BmServiceForegroundHelper {
    public static final int NOTIFICATION_ID = 0x4d42;

    public interface FgNotificationProvider {
        Notification getNotification();
    }

    private static FgNotificationProvider notificationProvider;

    public static void setNotificationProvider(FgNotificationProvider provider) {
        notificationProvider = provider;
    }

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Puts the service in the foreground when a provider is set; without one it does nothing. */
    public static void startForeground(Service service) {
        FgNotificationProvider provider = notificationProvider;
        Notification notification = provider == null ? null : provider.getNotification();
        if (notification != null) {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }
}
