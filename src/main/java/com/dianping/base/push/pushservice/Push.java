package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.dp.impl3v8.PushProtocol;

/**
 * Entry to the push module: starting it registers this install with the push server, which
 * issues the token; the token is kept and announced to the app by the RECEIVE_TOKEN broadcast.
 */
public final class Push {
    public static final String ACTION_RECEIVE_TOKEN = "com.dianping.dpmtpush.RECEIVE_TOKEN";
    static final String PREFS = "dppush";
    static final String KEY_TOKEN = "token";

    private static volatile PushEnvironment environment;

    private Push() {
    }

    /** Gives the push module the app's description of itself, which its notifications use. */
    public static void init(Context context, PushEnvironment env) {
        environment = env;
    }

    public static PushEnvironment environment() {
        return environment;
    }

    /** The push token of this install, "" before the push server has issued one. */
    public static String e(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    public static void startPushService(Context context) {
        String token = e(context);
        if (token.isEmpty()) {
            token = PushProtocol.register(context);
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_TOKEN).setPackage(context.getPackageName()));
    }
}
