/*
 * Static logging helpers that turn varargs into one text with formatArgs and write "tag text"
 * through Logan.a at level 3. When Environments.b is true each also echoes to the console or
 * Logcat, each in its own way. logThrowable differs: it logs the message through logDebug and
 * sends the full stack trace with the tag to Babel.logRT. The class keeps no state; PatchProxy
 * guards let changeQuickRedirect take over any method.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Logan工具类
 */

public final class MRNLogan {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 打印日志
     */
    public static void logInfo(String tag, Object... args) {
        // The only helper wrapped in try/catch: any Throwable from formatting or logging is
        // printed and swallowed instead of reaching the caller.
        if (PatchProxy.isSupport(new Object[]{tag, args}, null, changeQuickRedirect, true, "7cf2d57b0ac8135ffc6b8a9896648c2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, args}, null, changeQuickRedirect, true, "7cf2d57b0ac8135ffc6b8a9896648c2e");
            return;
        }
        try {
            String text = formatArgs(args);
            Logan.a(tag + " " + text, 3);
            if (Environments.b) {
                // Echoes to standard output, not Logcat, unlike the other helpers.
                System.out.println(tag + " " + text);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String tag, Object...args) {
        if (PatchProxy.isSupport(new Object[]{tag, args}, null, changeQuickRedirect, true, "b8a4a2f277d993b88f9e9caaa91af8eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, args}, null, changeQuickRedirect, true, "b8a4a2f277d993b88f9e9caaa91af8eb");
            return;
        }
        String text = formatArgs(args);
        Logan.a(tag + " " + text, 3);
        if (Environments.b) {
            Log.d(tag, text);
        }
    }

    /**
     * Several args are joined with single spaces, e.g. ("load", 3) gives "load 3"; one arg gives
     * its toString, and a single null or no args gives "".
     */
    private static String formatArgs(Object... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "d86d59ffe0e967ba6633e1385788ba9e", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "d86d59ffe0e967ba6633e1385788ba9e");
        } else {
            String text;
            if (args.length > 1) {
                text = TextUtils.join(" ", args);
            } else {
                Object arg = args.length == 1 ? args[0] : null;
                text = arg != null ? arg.toString() : "";
            }
            return text;
        }
    }

    public static void logError(String tag, Throwable throwable, Object...args) {
        if (PatchProxy.isSupport(new Object[]{tag, throwable, args}, null, changeQuickRedirect, true, "517be1295ffd89f246c6d06ca5029727", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, throwable, args}, null, changeQuickRedirect, true, "517be1295ffd89f246c6d06ca5029727");
            return;
        }
        String text = formatArgs(args);
        // throwable must not be null here; a null message is concatenated as the text "null" in
        // the Logan line.
        String msg = throwable.getMessage();
        Logan.a(tag + " " + text + " " + msg, 3);
        if (Environments.b) {
            // Logcat gets the full throwable, while Logan only receives its message.
            Log.e(tag, text, throwable);
        }
    }

    public static void logThrowable(String tag, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, t}, null, changeQuickRedirect, true, "6cf4964c6643ff7665253fe0bb63d74c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, t}, null, changeQuickRedirect, true, "6cf4964c6643ff7665253fe0bb63d74c");
            return;
        }
        // A null throwable is replaced by the placeholder "空" for both message and stack trace, so
        // this method accepts null.
        String tMsg = t != null ? t.getMessage() : "空";
        // E.g. tag "Bridge" and message "boom" log "Bridge throwable:boom " under the fixed tag
        // "MRNLogan".
        logDebug("MRNLogan", new Object[]{String.format("%s throwable:%s ", new Object[]{tag, tMsg})});
        String tStackTrace = "空";
        if (t != null) {
            StringWriter writer = new StringWriter();
            t.printStackTrace(new PrintWriter(writer));
            tStackTrace = writer.toString();
        }

        // The map carries only the caller's tag under "MrnTag"; the stack trace itself goes as the
        // message.
        Map<String, Object> map = new HashMap<>(1);
        map.put("MrnTag", tag);
        Babel.logRT("MRNThrowable", tStackTrace, map);
    }


    public static void logTagged(String tag, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, args}, null, changeQuickRedirect, true, "b5348541581c26b317d40e3b03cff463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, args}, null, changeQuickRedirect, true, "b5348541581c26b317d40e3b03cff463");
            return;
        }
        String text = formatArgs(args);
        Logan.a(tag + " " + text, 3);
        if (Environments.b) {
            // The Logcat tag is always "MRNLogan", with the caller's tag moved into the message
            // and separated by two spaces.
            Log.d("MRNLogan", tag + "  " + text);
        }
    }
}
