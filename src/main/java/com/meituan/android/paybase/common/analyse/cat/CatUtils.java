/*
 * Each method writes one line under the PayCat tag: the command, a space, then the code or
 * message. Codes, messages and events go at debug level and errors at warn level. logRate, report,
 * a, reportError, reportEvent and logEvent only forward to another method, so they never change
 * the format.
 */
package com.meituan.android.paybase.common.analyse.cat;

import android.util.Log;

/**
 * Reports command results (a name and its code) and errors of the pay screens to the log.
 */
public final class CatUtils {
    private static final String TAG = "PayCat";

    private CatUtils() {
    }

    public static void logCode(String command, int code) {
        // Example: logCode("pay", 200) logs "pay 200".
        Log.d(TAG, command + " " + code);
    }

    public static void logRate(String command, int code) {
        logCode(command, code);
    }

    public static void logError(String command, String message) {
        Log.w(TAG, command + " " + message);
    }

    public static void report(String command, String message) {
        logError(command, message);
    }

    public static void a(String command, String message) {
        logError(command, message);
    }

    public static void reportError(String command, String message) {
        logError(command, message);
    }

    public static void logMessage(String command, String message) {
        Log.d(TAG, command + " " + message);
    }

    public static void reportEvent(String command, String message) {
        logEvent(command, message);
    }

    public static void logEvent(String command, String message) {
        logMessage(command, message);
    }

    public static void reportCustomInfo(CatCustomInfo info) {
        // info must not be null; a null map prints as "custom null" through string concatenation.
        Log.d(TAG, "custom " + info.getCustomCommandTagDic());
    }
}
