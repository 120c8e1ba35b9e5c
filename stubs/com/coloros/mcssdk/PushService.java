// Stand-in for the OPPO push SDK's service (a push provider's SDK, not served): the intent that
// starts it carries the message, "type" 4103 for a data message, else an app message, and its
// text in "content"; each is handed to the matching a(...) callback.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("content")) {
            String content = intent.getStringExtra("content");
            if (intent.getIntExtra("type", 0) == 4103) {
                a(this, new SptDataMessage(content));
            } else {
                a(this, new AppMessage(content));
            }
        }
        return START_NOT_STICKY;
    }

    public void a(Context context, AppMessage appMessage) {
    }

    public void a(Context context, SptDataMessage sptDataMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
