package com.dianping.titans.utils;

import org.json.JSONObject;

/**
 * Writes the scripts that native code runs in a page.
 */
public final class JavaScriptComposer {
    private JavaScriptComposer() {
    }

    /** The script that publishes the event {"action": action, "data": data} to the page; data is JSON text. */
    public static String a(String action, String data) {
        return "window.titansPublish && window.titansPublish({\"action\":" + JSONObject.quote(action)
                + ",\"data\":" + data + "})";
    }
}
