/*
 * Reads a JSON "data" extra from a broadcast, takes its "pid" field and queues an update for that
 * pid through the ConfigManager singleton; missing or malformed input ends the call with no
 * update.
 */
package com.meituan.android.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.offline.config.ConfigManager;

public class OfflineBridgeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Debugger.log("broadcast received");
        Bundle extras = intent.getExtras();
        // Missing extras and a missing key both become an empty string, which the next check
        // treats as nothing to do.
        String data = extras == null ? "" : extras.getString("data", "");
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Non-object JSON, parse errors and a pid that cannot be read as a string all throw here
        // and are printed, not rethrown.
        try {
            JsonElement pidElement = new JsonParser().parse(data).getAsJsonObject().get("pid");
            if (pidElement == null) {
                return;
            }
            String pid = pidElement.getAsString();
            Debugger.log("pid:" + pid);
            ConfigManager.getInstance(context).queueUpdate(pid);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
