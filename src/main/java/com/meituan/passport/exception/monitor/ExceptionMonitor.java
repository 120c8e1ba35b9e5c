package com.meituan.passport.exception.monitor;

import android.app.Activity;

import com.meituan.passport.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the passport server's error answers to the business monitor, with the screen that was
 * in front (the passport screens register themselves when they open).
 */
public class ExceptionMonitor {
    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor();
    private WeakReference<Activity> screen = new WeakReference<>(null);

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public static void register(Activity activity) {
        INSTANCE.screen = new WeakReference<>(activity);
    }

    public void report(ApiException e) {
        Map<String, Object> extra = new HashMap<>();
        Activity activity = screen.get();
        extra.put("page", activity == null ? "" : activity.getClass().getName());
        extra.put("type", e.type);
        ExceptionReporter.reportException("biz_passport", "passport_api_exception", String.valueOf(e.code),
                e.getMessage(), extra);
    }
}
