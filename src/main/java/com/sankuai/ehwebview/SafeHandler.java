/*
 * Handler bound to the main looper that holds its callback only weakly, so messages arriving after
 * the callback is garbage-collected are silently dropped.
 */
package com.sankuai.ehwebview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler<T extends Handler.Callback> extends Handler {

    public WeakReference<T> callbackRef;

    public SafeHandler(T callback) {
        super(Looper.getMainLooper());

        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = callbackRef.get();
        if (null != callback) {
            callback.handleMessage(msg);
        }
    }
}
