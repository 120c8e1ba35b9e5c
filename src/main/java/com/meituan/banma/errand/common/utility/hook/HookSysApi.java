/*
 * Wraps Android system calls that read device identifiers, Wi-Fi and cell data, installed packages
 * and location in static methods that record each use and then forward to the real API. Every
 * public method takes the receiver object as its first parameter, followed by the original
 * arguments, and asks PatchProxy whether its own key is redirected. Otherwise it logs through
 * logHook for level 0 or logHookLevel for levels 1 and 2, and both of those end in logHookDetail
 * with hooked false. getWifiMacAddress and getSubscriberId can instead call logHookDetail with
 * hooked true and return a value read through AppUtil. The record is built only in debug builds
 * and always before the forwarded call, so it exists even when that call throws.
 */
package com.meituan.banma.errand.common.utility.hook;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.manipulator.annotation.CallSiteReplacement;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

public class HookSysApi {
    /**
     * Read by every method. Each method copies it into a local first, so that isSupport and
     * accessDispatch receive the same value even if the field is reassigned between the two calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the tag argument of every CLogUtils call made by logHookDetail.
     */
    public static final String TAG = "HookSysApi";

    /**
     * Level 0 with hooked false: in debug builds this ends as one CLogUtils.info record, without
     * the background and screen flags and without a HookLogUtil file write.
     */
    private static void logHook(String className, String method) {
        // Arguments are packed in declaration order, with primitives boxed, so that a redirect
        // receives them. When isSupport reports a match, the method returns after accessDispatch
        // and its own body never runs; the same check opens every method below.
        Object[] objArr = {className, method};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ca6a3b4aa52372332682573d1ca2818f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ca6a3b4aa52372332682573d1ca2818f");
            return;
        }
        logHookDetail(className, method, 0, false);
    }

    /**
     * Passes hooked as false, so level 1 reaches CLogUtils.warn and level 2 reaches
     * CLogUtils.error, and each is also written through HookLogUtil.writeLog.
     */
    private static void logHookLevel(String className, String method, int level) {
        Object[] objArr = {className, method, Integer.valueOf(level)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "420df3c38bdbea5f9a3ef32a8748a5e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "420df3c38bdbea5f9a3ef32a8748a5e5");
        } else {
            logHookDetail(className, method, level, false);
        }
    }

    /**
     * Builds and emits one audit record for a wrapped system call, and only when
     * ApplicationContext.isDebug() is true; in release builds nothing is built or logged. Level 0
     * goes to info, 1 to warn and 2 to error, and levels 1 and 2 also go to HookLogUtil.writeLog.
     * When hooked is true, levels 1 and 2 drop to debug and skip the file write; level 0 ignores hooked for
     * routing. Any other level builds the text but never emits it.
     */
    private static void logHookDetail(String className, String method, int level, boolean hooked) {
        // The boolean travels as a Byte, 1 for true and 0 for false, because the dispatch array
        // holds objects.
        Object[] objArr = {className, method, Integer.valueOf(level), Byte.valueOf(hooked ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7fa4d38e9882c50a6b221c47022da804", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7fa4d38e9882c50a6b221c47022da804");
        } else if (ApplicationContext.isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append(">>==================BEGIN==================");
            // Below level 2 the BEGIN line just ends with a newline. At level 2 or higher it gets
            // the RED_LINE suffix instead, so identifier reads stand out in the log from info and
            // warn blocks.
            sb.append(level < 2 ? '\n' : "RED_LINE==================>>\n");
            if (hooked) {
                sb.append("=========================HOOKED=========================");
                sb.append('\n');
            }
            // Levels 1 and 2 also record the static flags ApplicationContext.isBackground and
            // ApplicationContext.isScreenOff as read at logging time; for example, a location call
            // made while the screen is off shows isScreenLocked:true.
            if (level >= 1) {
                sb.append("==================");
                sb.append("isInBackground:");
                sb.append(ApplicationContext.isBackground);
                sb.append("==================");
                sb.append('\n');
                sb.append("==================");
                sb.append("isScreenLocked:");
                sb.append(ApplicationContext.isScreenOff);
                sb.append("==================");
                sb.append('\n');
            }
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Skip the frames of the stack trace call and of the logging helpers
            if (stackTrace != null && stackTrace.length > 4) {
                for (int i2 = 4; i2 < stackTrace.length; i2++) {
                    // Each kept frame becomes its own line prefixed by the call name, for example
                    // "WifiManager => startScan: " followed by the frame's toString, so a deep
                    // stack repeats the prefix once per frame.
                    sb.append(className);
                    sb.append(" => ");
                    sb.append(method);
                    sb.append(": ");
                    sb.append(stackTrace[i2]);
                    sb.append('\n');
                }
            }
            sb.append("<<===================END===================");
            // Mirrors the opening line, so level 2 blocks also close with the RED_LINE suffix.
            sb.append(level < 2 ? '\n' : "RED_LINE==================<<\n");
            switch (level) {
                case 0:
                    // The short header, className => method plus a newline, goes as the second
                    // CLogUtils argument and the full block as the third. Each branch rebuilds
                    // this header for itself.
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(className);
                    sb2.append(" => ");
                    sb2.append(method);
                    sb2.append("\n");
                    CLogUtils.info(TAG, sb2.toString(), sb.toString());
                    return;
                case 1:
                    // The full block still carries the HOOKED banner, but the record stays at
                    // debug level and is not written to the file.
                    if (hooked) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(className);
                        sb3.append(" => ");
                        sb3.append(method);
                        sb3.append("\n");
                        CLogUtils.debug(TAG, sb3.toString(), sb.toString());
                        return;
                    }
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(className);
                    sb4.append(" => ");
                    sb4.append(method);
                    sb4.append("\n");
                    CLogUtils.warn(TAG, sb4.toString(), sb.toString());
                    // Only the full block reaches the file; the short header is passed to
                    // CLogUtils alone.
                    HookLogUtil.writeLog(sb.toString());
                    return;
                case 2:
                    if (hooked) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(className);
                        sb5.append(" => ");
                        sb5.append(method);
                        sb5.append("\n");
                        CLogUtils.debug(TAG, sb5.toString(), sb.toString());
                        return;
                    }
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(className);
                    sb6.append(" => ");
                    sb6.append(method);
                    sb6.append("\n");
                    CLogUtils.error(TAG, sb6.toString(), sb.toString());
                    HookLogUtil.writeLog(sb.toString());
                    return;
                default:
                    return;
            }
        }
    }

    @SuppressLint({"HardwareIds"})
    @CallSiteReplacement
    public static String getWifiMacAddress(WifiInfo wifiInfo) {
        Object[] objArr = {wifiInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d26312cd98b36ba81a859e6908ca6917", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d26312cd98b36ba81a859e6908ca6917");
        } else if (isPreAndroid10()) {
            // Hooked true at level 2 means a debug record only, with no file write, and the passed
            // WifiInfo is not read on this branch.
            logHookDetail("WifiInfo", "getMacAddress", 2, true);
            return AppUtil.getWifiMac(ApplicationContext.getContext());
        } else {
            // On SDK 29 and later this is level 2 unhooked, so the record lands in CLogUtils.error
            // and the log file before getMacAddress runs.
            logHookLevel("WifiInfo", "getMacAddress", 2);
            return wifiInfo.getMacAddress();
        }
    }

    @CallSiteReplacement
    public static byte[] getHardwareAddress(NetworkInterface networkInterface) throws SocketException {
        Object[] objArr = {networkInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "750c240f47f124fdd8924461aa27e11a", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "750c240f47f124fdd8924461aa27e11a");
        }
        logHookLevel("NetworkInterface", "getHardwareAddress", 2);
        return networkInterface.getHardwareAddress();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static List<ScanResult> getScanResults(WifiManager wifiManager) {
        Object[] objArr = {wifiManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c2eea4eee0878beb04c39ece5aa6c6e8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c2eea4eee0878beb04c39ece5aa6c6e8");
        }
        logHook("WifiManager", "getScanResults");
        return wifiManager.getScanResults();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        Object[] objArr = {wifiManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "14f43c17f179cf2c270690a3d900fb87", 4611686018427387904L)) {
            return (WifiInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "14f43c17f179cf2c270690a3d900fb87");
        }
        logHook("WifiManager", "getConnectionInfo");
        return wifiManager.getConnectionInfo();
    }

    @CallSiteReplacement
    @SuppressLint({"MissingPermission"})
    public static boolean startScan(WifiManager wifiManager) {
        Object[] objArr = {wifiManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5fbc0cdcc9a22a6818e3e75090a50fd8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5fbc0cdcc9a22a6818e3e75090a50fd8")).booleanValue();
        }
        logHook("WifiManager", "startScan");
        return wifiManager.startScan();
    }

    @CallSiteReplacement
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager activityManager) {
        Object[] objArr = {activityManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1d7645fb04d9afca47ff7b8520d09df4", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1d7645fb04d9afca47ff7b8520d09df4");
        }
        logHook("ActivityManager", "getRunningAppProcesses");
        return activityManager.getRunningAppProcesses();
    }

    @CallSiteReplacement
    public static List<PackageInfo> getInstalledPackages(PackageManager packageManager, int flags) {
        Object[] objArr = {packageManager, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1a8cde7fd3c5f12659a892d4b57112f6", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1a8cde7fd3c5f12659a892d4b57112f6");
        }
        logHookLevel("PackageManager", "getInstalledPackages", 2);
        return packageManager.getInstalledPackages(flags);
    }

    @CallSiteReplacement
    public static List<ApplicationInfo> getInstalledApplications(PackageManager packageManager, int flags) {
        Object[] objArr = {packageManager, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c085266b1c527d99787a8e5efb85c3d9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c085266b1c527d99787a8e5efb85c3d9");
        }
        logHookLevel("PackageManager", "getInstalledApplications", 2);
        return packageManager.getInstalledApplications(flags);
    }

    @CallSiteReplacement
    public static Intent getLaunchIntentForPackage(PackageManager packageManager, String packageName) {
        Object[] objArr = {packageManager, packageName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa772ac1174c6d5a4d42b99ef54aa4b9", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa772ac1174c6d5a4d42b99ef54aa4b9");
        }
        logHook("PackageManager", "getLaunchIntentForPackage");
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static CellLocation getCellLocation(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8a975629abe07cbff8d4ae2f5f03d101", 4611686018427387904L)) {
            return (CellLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8a975629abe07cbff8d4ae2f5f03d101");
        }
        logHook("TelephonyManager", "getCellLocation");
        return telephonyManager.getCellLocation();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "084a85c41683a29481dd11454524758d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "084a85c41683a29481dd11454524758d");
        }
        // Logged at level 0, then the list from getAllCellInfo is returned as is.
        logHook("TelephonyManager", "getAllCellInfo");
        return telephonyManager.getAllCellInfo();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static String getSubscriberId(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4388a93e3e931d9e6c683de67c3e612c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4388a93e3e931d9e6c683de67c3e612c");
        } else if (canReadImsi()) {
            logHookDetail("TelephonyManager", "getSubscriberId", 2, true);
            return AppUtil.getIMSI(ApplicationContext.getContext());
        } else {
            logHookLevel("TelephonyManager", "getSubscriberId", 2);
            return telephonyManager.getSubscriberId();
        }
    }

    @CallSiteReplacement
    @SuppressLint({"MissingPermission"})
    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "842e320c7ace34d290dc338af7c8df80", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "842e320c7ace34d290dc338af7c8df80");
        }
        // The SIM serial number is logged at level 0, unlike the device id reads in the following
        // wrappers, which use level 2.
        logHook("TelephonyManager", "getSimSerialNumber");
        return telephonyManager.getSimSerialNumber();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    @RequiresApi
    public static ServiceState getServiceState(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ff4b6f3bd5098b2ed184ca07cce65798", 4611686018427387904L)) {
            return (ServiceState) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ff4b6f3bd5098b2ed184ca07cce65798");
        }
        // Level 0 record, then the system ServiceState is returned unchanged.
        logHook("TelephonyManager", "getServiceState");
        return telephonyManager.getServiceState();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static String getDeviceId(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f5e1ad96182ca7d77393101e2aaaa1dd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f5e1ad96182ca7d77393101e2aaaa1dd");
        }
        logHookLevel("TelephonyManager", "getDeviceId", 2);
        return telephonyManager.getDeviceId();
    }

    @CallSiteReplacement
    @SuppressLint({"MissingPermission"})
    @RequiresApi
    public static String getImei(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "68aa026c74eacefcba16c6073f803728", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "68aa026c74eacefcba16c6073f803728");
        }
        logHookLevel("TelephonyManager", "getImei", 2);
        return telephonyManager.getImei();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    @RequiresApi
    public static String getMeid(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9739573f37bd881780fd0cfe02adb599", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9739573f37bd881780fd0cfe02adb599");
        }
        logHookLevel("TelephonyManager", "getMeid", 2);
        return telephonyManager.getMeid();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static int getNetworkType(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f4913b966c561d75bd635f5ea3ae89f3", 4611686018427387904L)) {
            // A redirect's Integer result is unboxed, so it must not be null.
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f4913b966c561d75bd635f5ea3ae89f3")).intValue();
        }
        logHook("TelephonyManager", "getNetworkType");
        return telephonyManager.getNetworkType();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static String getLine1Number(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6e7e6923fb0b391dcf2dbce1d3f5dcd7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6e7e6923fb0b391dcf2dbce1d3f5dcd7");
        }
        logHookLevel("TelephonyManager", "getLine1Number", 2);
        return telephonyManager.getLine1Number();
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static boolean isProviderEnabled(LocationManager locationManager, String provider) {
        Object[] objArr = {locationManager, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a0604438005a9171235b51233c4300c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a0604438005a9171235b51233c4300c")).booleanValue();
        }
        // The provider string is forwarded unchanged after a level 0 record.
        logHook("LocationManager", "isProviderEnabled");
        return locationManager.isProviderEnabled(provider);
    }

    @SuppressLint({"MissingPermission"})
    @CallSiteReplacement
    public static GpsStatus getGpsStatus(LocationManager locationManager, GpsStatus gpsStatus) {
        Object[] objArr = {locationManager, gpsStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b65048535d203dad8b5b1a177cedcf5c", 4611686018427387904L)) {
            return (GpsStatus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b65048535d203dad8b5b1a177cedcf5c");
        }
        logHookLevel("LocationManager", "getGpsStatus", 1);
        // The gpsStatus argument is handed to getGpsStatus as given.
        return locationManager.getGpsStatus(gpsStatus);
    }

    @CallSiteReplacement
    @SuppressLint({"MissingPermission"})
    public static boolean addGpsStatusListener(LocationManager locationManager, GpsStatus.Listener listener) {
        Object[] objArr = {locationManager, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6d44010e0ba4c1d1be2efc11c07afc7b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6d44010e0ba4c1d1be2efc11c07afc7b")).booleanValue();
        }
        logHookLevel("LocationManager", "addGpsStatusListener", 1);
        // The listener is registered only after the level 1 record is written.
        return locationManager.addGpsStatusListener(listener);
    }

    @CallSiteReplacement
    @SuppressLint({"MissingPermission"})
    public static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        Object[] objArr = {locationManager, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee6a2627a783718dab0df2b5f4a91b18", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee6a2627a783718dab0df2b5f4a91b18");
        }
        logHookLevel("LocationManager", "getLastKnownLocation", 1);
        // Level 1; provider is forwarded unchanged to getLastKnownLocation.
        return locationManager.getLastKnownLocation(provider);
    }

    @CallSiteReplacement
    @SuppressLint({"MissingPermission"})
    public static void removeUpdates(LocationManager locationManager, LocationListener locationListener) {
        Object[] objArr = {locationManager, locationListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9e9015b02abe4f4c2925f362b0ea054", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9e9015b02abe4f4c2925f362b0ea054");
            return;
        }
        // The log label is "removeUpdates0". A log search for "removeUpdates" still matches it as
        // a prefix, but an exact match on the API name does not.
        logHookLevel("LocationManager", "removeUpdates0", 1);
        locationManager.removeUpdates(locationListener);
    }

    @CallSiteReplacement
    @SuppressLint({"MissingPermission"})
    public static void requestLocationUpdates(LocationManager locationManager, String provider, long minTime, float minDistance, LocationListener locationListener) {
        // minTime and minDistance are boxed into the array with new Long and new Float, while the
        // primitive values are what reach requestLocationUpdates.
        Object[] objArr = {locationManager, provider, new Long(minTime), new Float(minDistance), locationListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "94f7335f2d9dcd9f0df099767e8591ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "94f7335f2d9dcd9f0df099767e8591ec");
            return;
        }
        logHookLevel("LocationManager", "requestLocationUpdates", 1);
        // The record is written before the listener is registered, so it also exists if
        // registration throws.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
    }

    /**
     * SDK level 29 is Android 10. For example, SDK_INT 28 gives true and getWifiMacAddress takes
     * the AppUtil path, while 29 gives false.
     */
    private static boolean isPreAndroid10() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bf1e8b3dea858e7b77434189d63fd598", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bf1e8b3dea858e7b77434189d63fd598")).booleanValue() : Build.VERSION.SDK_INT < 29;
    }

    // Always serves the subscriber id through AppUtil instead of the system call
    private static boolean canReadImsi() {
        return true;
    }
}
