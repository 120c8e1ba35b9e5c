/*
 * Copies the page's log text into the app log under the H5Log tag.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.log.LogUtils;

/** paotuib:H5_log: writes the page's "data" text to the app's log. */
public class H5LogHandler extends BaseReceiverHandler {
    public static final String TAG = "H5Log";

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        String data = intent.getStringExtra("data");
        // A request without a "data" extra writes no log line.
        if (data != null) {
            LogUtils.logMessage(TAG, data);
        }
    }
}
