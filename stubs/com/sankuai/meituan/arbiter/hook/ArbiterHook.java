// Stand-in for the activity-hook library: keeps the instrumentations that the app adds and creates
// each launched activity through them. The phone's side (the start command) asks newActivity for
// the activity of each launch, as the hooked instrumentation of the system would.
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArbiterHook {
    public interface OnErrorListener {
        void onError(Context context, String action, Throwable throwable, Bundle extras);
    }

    public static final List<MTInstrumentation> instrumentations = new CopyOnWriteArrayList<>();
    public static volatile boolean injected;
    public static volatile boolean debug;
    public static volatile OnErrorListener errorListener;

    public static void injectInstrumentationHook(Context context) {
        injected = true;
    }

    public static void addMTInstrumentation(MTInstrumentation instrumentation) {
        instrumentation.previous = instrumentations.isEmpty() ? null : instrumentations.get(instrumentations.size() - 1);
        instrumentations.add(instrumentation);
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /** Creates the activity for a launch of className: the last added instrumentation first, down the chain. */
    public static Activity newActivity(ClassLoader cl, String className, Intent intent) throws Exception {
        if (!injected || instrumentations.isEmpty()) {
            return (Activity) cl.loadClass(className).getDeclaredConstructor().newInstance();
        }
        try {
            return instrumentations.get(instrumentations.size() - 1).newActivity(cl, className, intent);
        } catch (Exception e) {
            OnErrorListener listener = errorListener;
            if (listener != null) {
                listener.onError(null, "newActivity", e, intent == null ? null : intent.getExtras());
            }
            throw e;
        }
    }
}
