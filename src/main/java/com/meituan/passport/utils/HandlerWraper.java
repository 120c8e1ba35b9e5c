package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;

/** Handlers of the main thread that hand their messages to a callback. */
public class HandlerWraper {
    public static Handler a(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }
}
