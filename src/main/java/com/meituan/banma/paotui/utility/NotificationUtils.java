package com.meituan.banma.paotui.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;

/** Opens the system settings of the app's notifications. */
public class NotificationUtils {

    /**
     * Opens the settings page of the notification channel channelId; before channels existed
     * (Android 8), the app's notification page.
     */
    public static void openChannelSettings(Context context, String channelId) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        HijackActivityApi.startActivity(context, intent);
    }
}
