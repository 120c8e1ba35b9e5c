/*
 * Static helpers that read the app's own version name and code from the package manager, decide
 * whether the running process is the app's main process by matching the current pid against the
 * running-process list, and load the native library through either System.loadLibrary or SoLoader.
 * Each method first asks PatchProxy.isSupport whether a redirect applies to it, keyed by that
 * method's own string; if so, accessDispatch supplies the result and the body below is skipped.
 * The only shared state is the static changeQuickRedirect handed to those checks.
 */
package com.meituan.android.common.utils.mtguard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.facebook.soloader.SoLoader;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

/**
 * 通用工具类.
 */
public class MTGUtils {
    /**
     * Each method copies this into a local once and passes that same value to both its isSupport
     * and accessDispatch calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取应用程序versionName
     *
     * @param context Context
     * @return String
     */
    public static String getVN(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a redirect applies, its dispatched Object is cast to String and returned in place
        // of the package lookup.
        if (PatchProxy.isSupport(args, null, redirect, true, "c9dfbbc2f0eb5e853cccb5696d1afb9f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "c9dfbbc2f0eb5e853cccb5696d1afb9f");
        } else if (context == null) {
            // A null context is logged and answered with an empty string rather than an exception.
            MTGuardLog.error("context is null");
            return "";
        } else {
            // Depends on getPackageInfo, which returns null whenever the package lookup throws.
            return getPackageInfo(context).versionName;
        }
    }

    /**
     * 获取应用程序versionCode
     *
     * @param context Context
     * @return int
     */
    public static int getVC(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "12c9dcf61e5d3751239bbc94e984834b", 4611686018427387904L)) {
            // The dispatched Object is unboxed through Integer, so a redirect for this method must
            // return an Integer.
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "12c9dcf61e5d3751239bbc94e984834b")).intValue();
        } else if (context == null) {
            // A null context is logged and yields -1, the int counterpart of the empty string that
            // getVN returns.
            MTGuardLog.error("context is null");
            return -1;
        } else {
            return getPackageInfo(context).versionCode;
        }
    }

    /**
     * Looks up this app's own PackageInfo through the application context and its package name, so
     * any Context from the app gives the same answer; any exception from the lookup is logged and
     * leaves the result null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b8e69464f04a35d7f45ed379f54a2142", 4611686018427387904L)) {
            return (PackageInfo) PatchProxy.accessDispatch(args, null, redirect, true, "b8e69464f04a35d7f45ed379f54a2142");
        }
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 16384);
        } catch (Exception e) {
            MTGuardLog.error(e);
        }
        return packageInfo;
    }

    /**
     * Returns TRUE only when the current pid's process name equals the package name: a process
     * named com.example.app:push differs from package com.example.app and gives FALSE, and a name
     * that cannot be resolved also gives FALSE.
     */
    public static Boolean isMainProcess(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "36ada7ab7385a168911188d5fa13a758", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "36ada7ab7385a168911188d5fa13a758");
        }
        String processName = getProcessName(context, Process.myPid());
        if (processName == null) {
            return Boolean.FALSE;
        }
        String packageName = context.getApplicationContext().getPackageName();
        return Boolean.valueOf(packageName != null && packageName.equals(processName));
    }

    /**
     * Linear scan of the running-process list that returns the name of the first entry whose pid
     * matches; null when the activity service or the list is unavailable, or when no entry
     * matches.
     */
    private static String getProcessName(Context context, int pid) {
        Object[] args = {context, new Integer(pid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b438e499d0c35b61b9070ddc3ca43415", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "b438e499d0c35b61b9070ddc3ca43415");
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Loads the native library by short name: "MTGuard" lowercased gives "mtguard", which
     * System.loadLibrary maps to the platform's library file name. Any Exception and any
     * UnsatisfiedLinkError are logged and reported as false; other Errors still propagate to the
     * caller.
     */
    public static boolean loadLibSystem() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cdd3ee574b4b1c9e97be20ed37155527", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "cdd3ee574b4b1c9e97be20ed37155527")).booleanValue();
        }
        try {
            System.loadLibrary("MTGuard".toLowerCase(Locale.getDefault()));
            return true;
        } catch (UnsatisfiedLinkError e) {
            MTGuardLog.error(e);
            return false;
        } catch (SecurityException e) {
            MTGuardLog.error(e);
            return false;
        } catch (NullPointerException e) {
            MTGuardLog.error(e);
            return false;
        } catch (Exception e) {
            MTGuardLog.error(e);
            return false;
        }
    }

    /**
     * Same library name and the same error handling as loadLibSystem, but the load goes through
     * SoLoader instead of the system loader.
     */
    public static boolean loadLibSoLoader() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "29af9feef3b3b9aa1a5daa916982d5c9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "29af9feef3b3b9aa1a5daa916982d5c9")).booleanValue();
        }
        try {
            SoLoader.loadLibrary("MTGuard".toLowerCase(Locale.getDefault()));
            return true;
        } catch (UnsatisfiedLinkError e) {
            MTGuardLog.error(e);
            return false;
        } catch (SecurityException e) {
            MTGuardLog.error(e);
            return false;
        } catch (NullPointerException e) {
            MTGuardLog.error(e);
            return false;
        } catch (Exception e) {
            MTGuardLog.error(e);
            return false;
        }
    }
}
