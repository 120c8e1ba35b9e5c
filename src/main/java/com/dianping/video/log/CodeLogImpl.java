/*
 * Writes debug messages to Android's Log.d, one method per CodeLog call shape. Every method first
 * offers its arguments and a numeric id to PatchProxy.isSupport; when that returns true,
 * accessDispatch handles the call and the method returns without logging.
 */
package com.dianping.video.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogImpl implements CodeLog {
    /**
     * Shared static redirect handed to every PatchProxy check in this class, with each method
     * passing its own id alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void debug(Class tag, String debugInfo) {
        if (PatchProxy
                .isSupport(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 9343384)) {
            PatchProxy.accessDispatch(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 9343384);
            return;
        }

        // The Class argument is not used, so every message from debug goes out under the fixed tag
        // CodeLogImpl.
        Log.d("CodeLogImpl", debugInfo);
    }

    @Override
    public void debugWithTag(Class tag, String logTag, String debugInfo) {

        if (PatchProxy
                .isSupport(new Object[]{tag, logTag, debugInfo}, this, changeQuickRedirect, 12572626)) {
            PatchProxy.accessDispatch(new Object[]{tag, logTag, debugInfo}, this, changeQuickRedirect, 12572626);
            return;
        }

        // The string logTag becomes the log tag and the Class argument is ignored, exactly as in
        // logDebugWithTag.
        Log.d(logTag, debugInfo);
    }
    @Override
    public void logDebug(Class tag, String info) {
        if (PatchProxy
                .isSupport(new Object[]{tag, info}, this, changeQuickRedirect, 4452068)) {
            PatchProxy.accessDispatch(new Object[]{tag, info}, this, changeQuickRedirect, 4452068);
            return;
        }

        // Same output as debug: the fixed tag CodeLogImpl, with the Class argument unused.
        Log.d("CodeLogImpl",info);
    }

    @Override
    public void logDebugWithTag(Class tag, String logTag, String info) {
        if (PatchProxy
                .isSupport(new Object[]{tag, logTag, info}, this, changeQuickRedirect, 3343447)) {
            PatchProxy.accessDispatch(new Object[]{tag, logTag, info}, this, changeQuickRedirect, 3343447);
            return;
        }

        Log.d(logTag,info);
    }

    @Override
    public void debugTagged(String tag, String debugInfo) {
        if (PatchProxy
                .isSupport(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 4863550)) {
            PatchProxy.accessDispatch(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 4863550);
            return;
        }

        // Here the caller's string is the tag, so debugTagged("X", "m") logs m under X.
        Log.d(tag,debugInfo);
    }

}
