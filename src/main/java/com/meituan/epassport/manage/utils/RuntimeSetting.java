package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system settings page of this app, where its permissions are switched on. */
public class RuntimeSetting {
    private final Activity activity;

    public RuntimeSetting(Activity activity) {
        this.activity = activity;
    }

    public void openSetting(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
