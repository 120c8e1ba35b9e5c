/*
 * Writes internal error messages to the Android log only when the app context is debuggable.
 */
package com.dianping.codelog.Utils;

import android.util.Log;

import com.dianping.codelog.NovaCodeLog;

/**
 * 工具内部的日志输出
 */

public class LogLog {

    public static void logError(String tag,String msg){
        if (AppUtils.isDebuggable(NovaCodeLog.getContext())){
            Log.e(tag,msg);
        }
    }
}
