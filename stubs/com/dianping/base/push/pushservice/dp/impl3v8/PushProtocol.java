// Stand-in for the push SDK's protocol with the push server (no registry serves it, and the
// server can't be had): registering gets this install a new random token, and a pass-through
// message goes to the app as the SDK's RECEIVE_PASS_THROUGH_MESSAGE broadcast, JSON in "message".
package com.dianping.base.push.pushservice.dp.impl3v8;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.UUID;

public final class PushProtocol {
    public static final String ACTION_PASS_THROUGH = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";

    private PushProtocol() {
    }

    public static String register(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void handlePassThrough(Context context, JSONObject json) {
        Intent intent = new Intent(ACTION_PASS_THROUGH);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", json.toString());
        context.sendBroadcast(intent);
    }
}
