/*
 * Routes SDK messages to Android logcat under one tag and writes events and raw text to Logan.
 * Every message passes through log, which drops empty text and also drops verbose and debug levels
 * unless debugEnabled is set. logEvent builds a JSON event in buildEventJson, which already sends
 * it to Logan and to warn level before it is passed on at debug level.
 */
package com.meituan.mtmap.mtsdk.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogUtil {

    /**
     * Evaluates to "Android_MTMap_RELEASE".
     */
    public static final String tag = "Android_MTMap_" + "release".toUpperCase();
    /**
     * Public and mutable; while it is false, logVerbose and logDebug print nothing.
     */
    public static boolean debugEnabled = false;

    public static void logVerbose(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void logDebug(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void logInfo(String msg) {
        log(Log.INFO, msg);
    }

    public static void logWarn(String msg) {
        log(Log.WARN, msg);
    }

    public static void logError(String msg) {
        log(Log.ERROR, msg);
    }

    public static void e(String msg) {
        logError(msg);
    }

    public static void log(int priority, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (!debugEnabled
                && priority <= Log.DEBUG) {
            return;
        }

        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            default:
                // Priorities outside the five known levels are written as warnings.
                Log.w(tag, msg);
                break;
        }
    }


    public static void logEvent(String event, Map<String, Object> properties) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // The event already reaches logcat at warn level and Logan inside buildEventJson, even
        // when debug output is off; this call only adds a debug copy.
        logDebug(buildEventJson(event, properties));
    }

    private static String buildEventJson(String event, Map<String, Object> properties) {
        JSONObject eventJson = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            long timestamp = System.currentTimeMillis();
            // Set after the caller's properties are copied, so it replaces any caller-supplied
            // "timestamp". The output looks like {"click":{"id":1,"timestamp":...}}.
            json.put("timestamp", timestamp);
            eventJson.put(event, json);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // log then drops this empty string, so an event that fails to build is not logged
            // anywhere.
            return "";
        }
        String eventJsonStr = eventJson.toString();
        logToLogan(eventJsonStr);
        return eventJsonStr;
    }

    public static void logRaw(String msg) {
        logToLogan(msg);
    }

    public static void logToLogan(String eventJsonStr) {
        logWarn(eventJsonStr);
        // logan 日志点位
        try {
            // A failure inside Logan is swallowed, so it does not reach the caller.
            Logan.a(eventJsonStr, 3);
        } catch (Exception ignore) {
        }
    }
}
