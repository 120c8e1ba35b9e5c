package com.meituan.banma.permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The screen that a permission flow runs from and returns to. */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
