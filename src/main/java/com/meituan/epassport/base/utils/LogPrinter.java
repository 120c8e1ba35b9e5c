/*
 * Writes each message to the Android debug log under a fixed tag.
 */
package com.meituan.epassport.base.utils;

import android.util.Log;

public class LogPrinter implements ILogPrinter {

    @Override
    public void print(String message) {
        Log.d("===epassport===", message);
    }
}
