// Stand-in for the push SDK's message protocol (no registry serves it): hands a pass-through
// message to the app as the SDK's RECEIVE_PASS_THROUGH_MESSAGE broadcast, the JSON in "message".
package com.dianping.base.push.pushservice.dp.impl3v8;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class PushProtocol {
    public static final String ACTION_PASS_THROUGH = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";

    private PushProtocol() {
    }

    public static void handlePassThrough(Context context, JSONObject json) {
        Intent intent = new Intent(ACTION_PASS_THROUGH);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", json.toString());
        context.sendBroadcast(intent);
    }
}
