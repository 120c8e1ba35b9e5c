/*
 * Builds metric maps for storage operations and forwards each one under a fixed event key to the
 * ICIPReporter held in CIPStorageContext.reporter. Every map carries the fixed version string
 * under cips-ver, timed reports add cips-duration, and result codes are 0 on success and 1 on
 * failure. The static enabled flag gates the init, read, write and remove reports, while the
 * cache, mmap and exception reports ignore it. reportException renders a Throwable's stack trace
 * to text and sends it through reportMmap.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 上报工具类，输出异常到mmap
 */

public final class DataReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a change made on one thread is seen by reporting calls on other threads.
     * The static block below sets it to true unless a patch takes over that block, in which case
     * it keeps its default of false.
     */
    public static volatile boolean enabled;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d083ea6b2111889edfe34783d8d2f3ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d083ea6b2111889edfe34783d8d2f3ed", new Class[0], Void.TYPE);
        } else {
            enabled = true;
        }
    }

    private static void report(String key, Map<String, Object> map) {
        // When a patch is registered, PatchProxy.accessDispatch runs instead and the early return
        // skips the original body. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{key, map}, null, changeQuickRedirect, true, "245b77aa0717fb16704fcde11325674d", 4611686018427387904L, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, map}, null, changeQuickRedirect, true, "245b77aa0717fb16704fcde11325674d", new Class[]{String.class, Map.class}, Void.TYPE);
            return;
        }
        // Reports are dropped silently while no reporter is installed, so calls made before
        // CIPStorageContext.reporter is set are lost rather than queued.
        ICIPReporter iCIPReporter = CIPStorageContext.reporter;
        if (iCIPReporter != null) {
            iCIPReporter.report(key, map);
        }
    }

    public static void reportInit(long duration, int result) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Integer(result)}, null, changeQuickRedirect, true, "3f652e071a95a3711ef110d3ed836d6d", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Integer(result)}, null, changeQuickRedirect, true, "3f652e071a95a3711ef110d3ed836d6d", new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // When reporting is disabled, the method returns before any map is built.
        if (!enabled) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("cips-ver", "0.3.10");
        hashMap.put("cips-duration", Long.valueOf(duration));
        hashMap.put("cips-result", Integer.valueOf(result));
        // The storage type is derived from CIPStorageContext.context through CIPUtil.getType at
        // the moment of the call, not cached.
        hashMap.put("cips-type", CIPUtil.getType(CIPStorageContext.context));
        report("cips-init", hashMap);
    }

    public static void reportRead(long duration, int mode) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Integer(mode)}, null, changeQuickRedirect, true, "7750a2bef2e40ce24e1330e63f3b979b", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Integer(mode)}, null, changeQuickRedirect, true, "7750a2bef2e40ce24e1330e63f3b979b", new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!enabled) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("cips-ver", "0.3.10");
        hashMap.put("cips-duration", Long.valueOf(duration));
        // Read reports carry the caller's mode but, unlike write and remove, no result code.
        hashMap.put("cips-mode", Integer.valueOf(mode));
        report("cips-read", hashMap);
    }

    public static void reportWrite(long duration, boolean success, int mode) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Byte(success ? (byte) 1 : (byte) 0), new Integer(mode)}, null, changeQuickRedirect, true, "c611e4934aa40107928d0c2f0e472210", 4611686018427387904L, new Class[]{Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Byte(success ? (byte) 1 : (byte) 0), new Integer(mode)}, null, changeQuickRedirect, true, "c611e4934aa40107928d0c2f0e472210", new Class[]{Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!enabled) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("cips-ver", "0.3.10");
        hashMap.put("cips-duration", Long.valueOf(duration));
        // success ^ true inverts the flag: success=true gives 0 and success=false gives 1.
        hashMap.put("cips-result", Integer.valueOf(success ^ true ? 1 : 0));
        hashMap.put("cips-mode", Integer.valueOf(mode));
        report("cips-write", hashMap);
    }

    public static void reportRemove(long duration, boolean success, int mode) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Byte(success ? (byte) 1 : (byte) 0), new Integer(mode)}, null, changeQuickRedirect, true, "18313cb1d037476513e84396b2a8b6b9", 4611686018427387904L, new Class[]{Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Byte(success ? (byte) 1 : (byte) 0), new Integer(mode)}, null, changeQuickRedirect, true, "18313cb1d037476513e84396b2a8b6b9", new Class[]{Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!enabled) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("cips-ver", "0.3.10");
        hashMap.put("cips-duration", Long.valueOf(duration));
        // Uses the same inverted encoding as reportWrite: 0 for a successful remove, 1 for a
        // failed one.
        hashMap.put("cips-result", Integer.valueOf(success ^ true ? 1 : 0));
        hashMap.put("cips-mode", Integer.valueOf(mode));
        report("cips-remove", hashMap);
    }

    /**
     * Unlike the init, read, write and remove reports, this one does not check enabled, so it is
     * still sent after reporting has been switched off.
     */
    public static void reportCache(long duration, boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f7ef4264f73faba652504ab21c937673", 4611686018427387904L, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f7ef4264f73faba652504ab21c937673", new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("cips-ver", "0.3.10");
        hashMap.put("cips-duration", Long.valueOf(duration));
        hashMap.put("cips-result", Integer.valueOf(success ^ true ? 1 : 0));
        // Cache reports always use mode 1 instead of taking a mode from the caller.
        hashMap.put("cips-mode", Integer.valueOf(1));
        report("cips-cache", hashMap);
    }

    public static void reportMmap(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "37600865bca192451aa8737846dc4466", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "37600865bca192451aa8737846dc4466", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so neither produces a report.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("cips-ver", "0.3.10");
        // The message text itself is stored under cips-result, and no duration is included.
        hashMap.put("cips-result", message);
        report("cips-mmap", hashMap);
    }

    public static void reportException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "01e42d1cd50880c4b25a128b8b3eb327", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "01e42d1cd50880c4b25a128b8b3eb327", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        PrintStream printStream = null;
        try {
            // The stack trace is printed into an in-memory buffer, and toString converts it with
            // the platform default charset before it is forwarded.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(byteArrayOutputStream);
            // A null throwable throws here; the catch below swallows that, so nothing is reported.
            throwable.printStackTrace(printStream);
            reportMmap(byteArrayOutputStream.toString());
        } catch (Throwable ignored) {
        } finally {
            // Closing has its own catch so that a failure while closing cannot escape. Together
            // with the outer catch, the original body never lets a Throwable out.
            if (printStream != null) {
                try {
                    printStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
