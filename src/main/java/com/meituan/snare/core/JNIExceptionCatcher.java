/*
 * Connects a native crash handler to an ExceptionListener. register stores the listener once in a
 * static field, loads the native library and calls initSnare. Native code calls onNativeCrashed,
 * which @Keep preserves, with an error type, a message, a thread name and a lookup mode. The
 * callback appends a Java stack, from the main thread or from the thread with that name, to the
 * message. If that stack shows the finalizer daemon at work, it also adds the name of the object
 * being finalized. The text is wrapped in a Throwable and sent to the listener.
 */
package com.meituan.snare.core;

import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * @description jni异常捕获 - 注意：需要保证该类在native中的引用不被混淆
 */
public class JNIExceptionCatcher {
    private static final String TAG = "snare";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the first listener serves every instance, including whichever instance native
     * code calls back on.
     */
    private static ExceptionListener exceptionListener;

    public void register(ExceptionListener exceptionListener) {
        if (PatchProxy.isSupport(new Object[]{exceptionListener}, this, changeQuickRedirect, false, "363dfcad05f9cd7613d1941121b8bce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exceptionListener}, this, changeQuickRedirect, false, "363dfcad05f9cd7613d1941121b8bce7");
            return;
        }
        //表示已经注册过了
        if (JNIExceptionCatcher.exceptionListener != null) {
            return;
        }
        // Set before initNative so a callback arriving right after initialisation finds the
        // listener.
        JNIExceptionCatcher.exceptionListener = exceptionListener;
        initNative(); //调用Native注册异常信息
    }

    public void unregister(ExceptionListener exceptionListener) {
        // Clearing the field lets a later register store a new listener and run initNative again;
        // native crashes in between reach no listener.
        JNIExceptionCatcher.exceptionListener = null;
    }

    private void initNative() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8f9fa24a35fd96503c0358848dea0f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8f9fa24a35fd96503c0358848dea0f0");
            return;
        }
        // Any Throwable is swallowed, including a failed library load. register then returns
        // normally and native crashes go uncaught.
        try {
            System.loadLibrary("snare_1.0.2");
            initSnare();
        } catch (Throwable e) {
        }
    }

    public native void initSnare();

    private String stackToStr(StackTraceElement[] stackTraceElements) {
        if (PatchProxy.isSupport(new Object[]{stackTraceElements}, this, changeQuickRedirect, false, "3528b111bca3ea5b78d8be362baf191d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stackTraceElements}, this, changeQuickRedirect, false, "3528b111bca3ea5b78d8be362baf191d");
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            // Each frame gets its own line with a four-space indent, such as "
            // a.B.c(B.java:10)\n"; an empty array gives "".
            sb.append("    " + stackTraceElement.toString() + "\n");
        }
        return sb.toString();
    }

    private String getJavaStackString(String targetThreadName, int lookupMode) {
        if (PatchProxy.isSupport(new Object[]{targetThreadName, lookupMode}, this, changeQuickRedirect, false, "12e92d03491357cb84c35f89fdd00aef", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetThreadName, lookupMode}, this, changeQuickRedirect, false, "12e92d03491357cb84c35f89fdd00aef");
        }
        // In mode 1, if the main Looper or its thread is null, control falls through to the search
        // by name.
        if (lookupMode == 1) {
            // 模式 1 时直接取主线程的堆栈
            if (Looper.getMainLooper() != null) {
                Thread mainThread = Looper.getMainLooper().getThread();
                if (mainThread != null) {
                    return stackToStr(mainThread.getStackTrace());
                }
            }
        }
        // 否则按线程名在所有线程中查找
        try {
            // Takes a snapshot of live threads; the first name match wins. A null or empty name
            // matches nothing, and any failure yields "".
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            if (threads != null) {
                for (Thread thread : threads) {
                    if (!TextUtils.isEmpty(targetThreadName) && targetThreadName
                            .equals(thread.getName())) {
                        return stackToStr(thread.getStackTrace());
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * NOTE: 该方法由Native回调
     */
    @Keep
    public int onNativeCrashed(int errorType, String message,
                               String thread, int lookupMode) {
        if (PatchProxy.isSupport(new Object[]{errorType, message, thread, lookupMode}, this, changeQuickRedirect, false, "1f373ec0c5373c9faa1c7ae8950b56b0", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{errorType, message, thread, lookupMode}, this, changeQuickRedirect, false, "1f373ec0c5373c9faa1c7ae8950b56b0");
        }
        StringBuilder sb = new StringBuilder();
        String javaStackString = getJavaStackString(thread, lookupMode);
        // The message and stack are joined with exactly one newline. Example: "sig 11" becomes
        // "sig 11\n" followed by the frames. A null or empty message leaves the stack alone.
        if (message != null && message.length() > 0) {
            if (message.endsWith("\n")) {
                sb.append(message);
                sb.append(javaStackString);
            } else {
                sb.append(message);
                sb.append("\n");
                sb.append(javaStackString);
            }
        } else {
            sb.append(javaStackString);
        }
        // Triggered only when the collected Java stack shows the finalizer daemon inside
        // doFinalize.
        if (javaStackString.contains("java.lang.Daemons$FinalizerDaemon.doFinalize")) {
            String objectFinalizing = getCurrentFinalizingObjectName();
            if (!TextUtils.isEmpty(objectFinalizing)) {
                sb.append("\n");
                sb.append("finalizingObject Name: ");
                sb.append(objectFinalizing);
            }
        }
        // The Throwable's own stack is that of this callback thread; the crash details travel in
        // its message.
        Throwable e = new Throwable(sb.toString());
        e.printStackTrace();
        if (exceptionListener != null) {
            // The thread name goes in as context, and the thread argument is the callback thread,
            // which is not necessarily the thread that crashed.
            exceptionListener.onException(errorType, thread, Thread.currentThread(), e);
        }
        // The same value is returned whether or not a listener was notified.
        return 66;
    }

    private String getCurrentFinalizingObjectName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75294695da16b7d5bc3c298f415d6648", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75294695da16b7d5bc3c298f415d6648");
        }
        String finalizingObjectName = null;
        try {
            // Reads private runtime fields by reflection. A missing class or field, or a null
            // finalizingObject, lands in the catch, which logs it. null is returned, and the
            // caller then appends nothing.
            Class<?> daemonClazz = Class.forName("java.lang.Daemons$FinalizerDaemon");
            Field instanceField = daemonClazz.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object daemonInstance = instanceField.get(null);
            Field finalizingObjectField = daemonClazz.getDeclaredField("finalizingObject");
            finalizingObjectField.setAccessible(true);
            finalizingObjectName = finalizingObjectField.get(daemonInstance).toString();
        } catch (Throwable e) {
            Log.i("FinalizerDaemon", "onNativeCrashed: " + e);

        }
        return finalizingObjectName;
    }
}
