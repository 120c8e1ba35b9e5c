// Stand-in for the code-log SDK's entry (its package is not in the project and no registry serves
// it): each error goes, as the SDK's JSON entry, through LoganUtils into the Logan log. Nothing
// in the app hands it a context, so getContext() answers null.
package com.dianping.codelog;

import android.content.Context;

import com.dianping.codelog.Utils.LoganUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovaCodeLog {
    private NovaCodeLog() {
    }

    public static Context getContext() {
        return null;
    }

    public static void b(Class<?> sender, String msg) {
        b(sender, "", msg);
    }

    public static void logError(Class<?> sender, String tag, String msg) {
        b(sender, tag, msg);
    }

    public static void b(Class<?> sender, String tag, String msg) {
        JSONObject log = new JSONObject();
        try {
            log.put("log", msg);
            log.put("level", "error");
            log.put("time", String.valueOf(System.currentTimeMillis()));
            log.put("category", sender.getName() + (tag == null || tag.isEmpty() ? "" : "." + tag));
        } catch (JSONException e) {
            return;
        }
        LoganUtils.writeLog(log);
    }
}
