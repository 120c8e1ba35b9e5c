/*
 * Static wrappers around Android system calls that read hardware addresses, Wi-Fi scans, cell
 * data, the device id, location and process lists. Each wrapper first offers the call to
 * PatchProxy and returns its result when it accepts the method id. Otherwise a per-API
 * HijackConfig switch chooses between a replacement (an Mt* manager or AppUtil) and the plain
 * system call. While ApplicationContext reports the app in the background or the screen off,
 * switched-on wrappers return an empty list, null, false, "" or a cached value instead of
 * querying. Apart from the patch dispatch and those suppressed returns, each path reports through
 * writeLog, which writes only in debug builds.
 */
package com.meituan.banma.errand.common.utility.hook;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.RequiresApi;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.api.MtLocationManager;
import com.meituan.android.common.locate.api.MtTelephonyManager;
import com.meituan.android.common.locate.api.MtWifiManager;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HijackSysApi {
    public static final String TAG = HijackSysApi.class.getSimpleName();

    /**
     * Passed to every PatchProxy.isSupport check in this class with a numeric id per method. When
     * support is reported, the method returns whatever accessDispatch yields and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports an unconditional pass-through call at level 0, which writeLog prints only as info
     * and never copies to HijackLogUtil.
     */
    private static void logHook(String className, String method) {
        if (PatchProxy.isSupport(new Object[]{className, method}, null, changeQuickRedirect, 2852927)) {
            PatchProxy.accessDispatch(new Object[]{className, method}, null, changeQuickRedirect, 2852927);
        } else {
            writeLog(className, method, 0, false);
        }
    }

    /**
     * Reports a call that went straight to the system API with hooked set to false. In debug
     * builds, level 1 is logged as a warning and level 2 as an error, and both are also written to
     * HijackLogUtil.
     */
    private static void logHook(String className, String method, int level) {
        if (PatchProxy.isSupport(new Object[]{className, method, new Integer(level)}, null, changeQuickRedirect, 12309010)) {
            PatchProxy.accessDispatch(new Object[]{className, method, new Integer(level)}, null, changeQuickRedirect, 12309010);
        } else {
            writeLog(className, method, level, false);
        }
    }


    /**
     * 写入日志
     *
     * @param className hook的类名
     * @param method    hook的方法名
     * @param mode      日志级别，>= 2 时标记为 RED_LINE
     * @param hooked    是否接入版本
     */
    private static void writeLog(final String className, final String method, final int mode, final boolean hooked) {
        if (PatchProxy.isSupport(new Object[]{className, method, new Integer(mode), new Byte(hooked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15019396)) {
            PatchProxy.accessDispatch(new Object[]{className, method, new Integer(mode), new Byte(hooked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15019396);
            return;
        }

        // Outside debug builds nothing is built or logged, so every branch below depends on this
        // flag.
        if (ApplicationContext.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append(">>==================BEGIN==================");
            // Levels 2 and up tag both the opening and closing banners with RED_LINE. For levels 0
            // and 1 the banner ends with a plain newline.
            builder.append(mode >= 2 ? "RED_LINE==================>>\n" : '\n');
            if (hooked) {
                builder.append("=========================HOOKED=========================");
                builder.append('\n');
            }
            builder.append("==================").append("isInBackground:").append(ApplicationContext.isBackground).append("==================");
            builder.append('\n');

            builder.append("==================").append("isScreenLocked:").append(ApplicationContext.isScreenOff).append("==================");
            builder.append('\n');


            // Frames from index 4 onward are appended one per line, each prefixed with "className
            // => method: ". This skips the innermost four frames, which include the stack capture
            // and writeLog itself. A trace of four or fewer frames adds no stack lines.
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            if (stacks != null && stacks.length > 4) {
                for (int i = 4; i < stacks.length; i++) {
                    builder.append(className).append(" => ").append(method).append(": ").append(stacks[i]);
                    builder.append('\n');
                }
            }
            builder.append("<<===================END===================");
            builder.append(mode >= 2 ? "RED_LINE==================<<\n" : '\n');

            // Only modes 0, 1 and 2 emit anything; any other level builds the text and drops it.
            // Only unhooked level-1 and level-2 calls reach HijackLogUtil, so that log holds just
            // the calls that bypassed the replacement.
            switch (mode) {
                case 0:
                    CLogUtils.logInfo(TAG, className + " => " + method + "\n", builder.toString());
                    break;
                case 1:
                    if (hooked) {   //已接入
                        CLogUtils.logHooked(TAG, className + " => " + method + "\n", builder.toString());
                    } else {   //未接入
                        CLogUtils.logWarn(TAG, className + " => " + method + "\n", builder.toString());
                        HijackLogUtil.writeLog(builder.toString());
                    }
                    break;
                case 2:
                    if (hooked) {   //已接入
                        CLogUtils.logHooked(TAG, className + " => " + method + "\n", builder.toString());
                    } else {   //未接入
                        CLogUtils.logError(TAG, className + " => " + method + "\n", builder.toString());
                        HijackLogUtil.writeLog(builder.toString());
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * 是否抑制Hook（后台或锁屏时）
     *
     * @return true: 抑制    false: 不抑制
     */
    private static boolean isHookSuppressed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2791326)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2791326);
        }

        // Either flag alone suppresses. Both are static fields read on every call, so suppression
        // follows their current values with no caching here.
        return ApplicationContext.isBackground || ApplicationContext.isScreenOff;
    }

    //解析 "xx:xx:xx:xx:xx:xx" 格式的 MAC 地址，失败时返回空数组
    private static byte[] parseMacAddress(String addressStr) {
        if (PatchProxy.isSupport(new Object[]{addressStr}, null, changeQuickRedirect, 3354294)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{addressStr}, null, changeQuickRedirect, 3354294);
        }
        // Only a 17-character string can pass, which is the length of six two-digit hex groups
        // joined by five colons. Null or any other length yields the shared EMPTY_BYTES.
        if (addressStr != null && addressStr.length() == 17) {
            String[] parts = addressStr.split(":");
            if (parts.length != 6) {
                return EMPTY_BYTES;
            } else {
                byte[] macAddress = new byte[6];

                try {
                    for (int i = 0; i < parts.length; ++i) {
                        // Each group is parsed as hex; for example, "0a:1B:ff:00:10:7c" gives
                        // 0x0A, 0x1B, 0xFF, 0x00, 0x10, 0x7C. A negative group such as "-1", a
                        // group above 0xFF such as "fff", or a non-hex group makes the whole
                        // result EMPTY_BYTES, never a partial array.
                        int value = Integer.parseInt(parts[i], 16);
                        if (value < 0 || value > 0xFF) {
                            return EMPTY_BYTES;
                        }
                        // The cast keeps the low eight bits, so values from 0x80 to 0xFF become
                        // negative bytes; for example, 0xFF is stored as -1.
                        macAddress[i] = (byte) value;
                    }

                    return macAddress;
                } catch (NumberFormatException e) {
                    return EMPTY_BYTES;
                }
            }
        } else {
            return EMPTY_BYTES;
        }
    }

    /**
     * A shared zero-length array returned for every parse failure and used as the initial cache,
     * so a failed parse never yields null. Callers test its length.
     */
    public static final byte[] EMPTY_BYTES = {};
    public static String defaultString = "";
    /**
     * Holds the last MAC parsed on the replacement path. One value is shared by all interfaces and
     * returned unchanged while hooks are suppressed. It starts as EMPTY_BYTES, so a suppressed
     * first call returns an empty array.
     */
    public static byte[] cachedHardwareAddress = EMPTY_BYTES;

    public static byte[] getHardwareAddress(NetworkInterface networkInterface) throws SocketException {
        if (PatchProxy.isSupport(new Object[]{networkInterface}, null, changeQuickRedirect, 3808211)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{networkInterface}, null, changeQuickRedirect, 3808211);
        }
        // With the switch on, the MAC comes from AppUtil.macCompatibility for a one-element list
        // holding the given interface. It is parsed into bytes and stored in the cache, so an
        // unparseable string stores and returns EMPTY_BYTES.
        if (HijackConfig.isGetHardwareAddressOpen()) {

            if (!isHookSuppressed()) {
                writeLog("NetworkInterface", "getHardwareAddress", 2, true);
                List<NetworkInterface> list = new ArrayList<>(Collections.singletonList(networkInterface));
                String mac = AppUtil.macCompatibility(ContextSingleton.a(), list);
                cachedHardwareAddress = parseMacAddress(mac);
            }

            // Also returned when suppressed, so a background call gets whatever the last
            // unsuppressed call produced, even if that was for a different interface.
            return cachedHardwareAddress;
        } else {
            logHook("NetworkInterface", "getHardwareAddress", 2);
            // With the switch off, the real system value is returned, and a SocketException from
            // it propagates to the caller.
            return networkInterface.getHardwareAddress();
        }

    }

    @SuppressLint("MissingPermission")
    public static List<ScanResult> getScanResults2(WifiManager wifiManager) {
        if (PatchProxy.isSupport(new Object[]{wifiManager}, null, changeQuickRedirect, 6886576)) {
            return (List<ScanResult>) PatchProxy.accessDispatch(new Object[]{wifiManager}, null, changeQuickRedirect, 6886576);
        }
        if (HijackConfig.isGetScanResultsOpen()) {
            if (isHookSuppressed()) {
                // Suppressed scans yield a new empty list rather than null, so callers can iterate
                // the result without a null check.
                return new ArrayList<>();
            }
            writeLog("WifiManager", "getScanResults", 1, true);
            // A new MtWifiManager wrapping the caller's WifiManager is built on every call, so
            // nothing is kept between calls.
            return new MtWifiManager(wifiManager, ContextSingleton.a(), "hijack").getScanResults();
        } else {
            logHook("WifiManager", "getScanResults", 1);
            return wifiManager.getScanResults();
        }

    }


    @SuppressLint("MissingPermission")
    public static WifiInfo getConnectionInfo2(WifiManager wifiManager) {
        if (PatchProxy.isSupport(new Object[]{wifiManager}, null, changeQuickRedirect, 3810107)) {
            return (WifiInfo) PatchProxy.accessDispatch(new Object[]{wifiManager}, null, changeQuickRedirect, 3810107);
        }
        if (HijackConfig.isGetConnectionInfoOpen()) {
            if (isHookSuppressed()) {
                // While suppressed the caller receives null instead of a WifiInfo and must handle
                // that case.
                return null;
            }
            writeLog("WifiManager", "getConnectionInfo", 1, true);
            return new MtWifiManager(wifiManager, ContextSingleton.a(), "hijack").getConnectionInfo();
        } else {
            logHook("WifiManager", "getConnectionInfo", 1);
            return wifiManager.getConnectionInfo();
        }

    }


    @SuppressLint("MissingPermission")
    public static boolean startScan2(WifiManager wifiManager) {
        if (PatchProxy.isSupport(new Object[]{wifiManager}, null, changeQuickRedirect, 3796295)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{wifiManager}, null, changeQuickRedirect, 3796295);
        }
        if (HijackConfig.isStartScanOpen()) {
            if (isHookSuppressed()) {
                // While suppressed, false is returned and no scan is requested from either
                // manager.
                return false;
            }
            writeLog("WifiManager", "startScan", 1, true);
            return new MtWifiManager(wifiManager, ContextSingleton.a(), "hijack").startScan();
        } else {
            logHook("WifiManager", "startScan", 1);
            return wifiManager.startScan();
        }

    }


    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager activityManager) {
        if (PatchProxy.isSupport(new Object[]{activityManager}, null, changeQuickRedirect, 13325471)) {
            return (List<ActivityManager.RunningAppProcessInfo>) PatchProxy.accessDispatch(new Object[]{activityManager}, null, changeQuickRedirect, 13325471);
        }
        // This call has no HijackConfig switch and no suppression: it always reaches the system
        // API and logs at level 0, which is info only.
        logHook("ActivityManager", "getRunningAppProcesses");
        return activityManager.getRunningAppProcesses();
    }


    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager activityManager, int maxNum) {
        if (PatchProxy.isSupport(new Object[]{activityManager, maxNum}, null, changeQuickRedirect, 1703157)) {
            return (List<ActivityManager.RunningTaskInfo>) PatchProxy.accessDispatch(new Object[]{activityManager, new Integer(maxNum)}, null, changeQuickRedirect, 1703157);
        }
        // Like getRunningAppProcesses, this is an unswitched pass-through with maxNum forwarded
        // unchanged.
        logHook("ActivityManager", "getRunningTasks");
        return activityManager.getRunningTasks(maxNum);
    }


    public static Intent getLaunchIntentForPackage(PackageManager packageManager, String packageName) {

        if (PatchProxy.isSupport(new Object[]{packageManager, packageName}, null, changeQuickRedirect, 13603119)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{packageManager, packageName}, null, changeQuickRedirect, 13603119);
        }
        // This is an unswitched pass-through logged at level 0; the system call's result,
        // including null, is returned as is.
        logHook("PackageManager", "getLaunchIntentForPackage");
        return packageManager.getLaunchIntentForPackage(packageName);
    }


    /*****************TelephonyManager******************/
    @SuppressLint("MissingPermission")
    public static CellLocation getCellLocation2(TelephonyManager telephonyManager) {
        if (PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, 8722934)) {
            return (CellLocation) PatchProxy.accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, 8722934);
        }
        if (HijackConfig.isGetCellLocationOpen()) {
            if (isHookSuppressed()) {
                // While suppressed, null is returned and neither the Mt wrapper nor the system
                // call runs.
                return null;
            }
            writeLog("TelephonyManager", "getCellLocation", 1, true);
            return new MtTelephonyManager(telephonyManager, ContextSingleton.a(), "hijack").getCellLocation();
        } else {
            logHook("TelephonyManager", "getCellLocation", 1);
            return telephonyManager.getCellLocation();
        }

    }


    @SuppressLint("MissingPermission")
    public static List<CellInfo> getAllCellInfo2(TelephonyManager telephonyManager) {
        if (PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, 1245593)) {
            return (List<CellInfo>) PatchProxy.accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, 1245593);
        }
        if (HijackConfig.isGetAllCellInfoOpen()) {
            if (isHookSuppressed()) {
                // Suppression yields a new empty list, matching the empty-list convention of
                // getScanResults2.
                return new ArrayList<>();
            }
            writeLog("TelephonyManager", "getAllCellInfo", 1, true);
            return new MtTelephonyManager(telephonyManager, ContextSingleton.a(), "hijack").getAllCellInfo();
        } else {
            logHook("TelephonyManager", "getAllCellInfo", 1);
            return telephonyManager.getAllCellInfo();
        }

    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(TelephonyManager telephonyManager) {
        if (PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, 11519419)) {
            return (String) PatchProxy.accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, 11519419);
        }
        if (HijackConfig.isGetDeviceIdOpen()) {
            if (isHookSuppressed()) {
                // Suppressed callers get an empty string rather than null.
                return "";
            }
            writeLog("TelephonyManager", "getDeviceId", 2, true);
            // With the switch on, the id comes from AppUtil.getDeviceId on the app context, and
            // the passed TelephonyManager is not used. Level 2 marks this call RED_LINE in debug
            // output.
            return AppUtil.getDeviceId(ContextSingleton.a());
        } else {
            logHook("TelephonyManager", "getDeviceId", 2);
            return telephonyManager.getDeviceId();
        }

    }


    @SuppressLint("MissingPermission")
    @RequiresApi(api = 26)
    public static ServiceState getServiceState(TelephonyManager telephonyManager) {
        if (PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, 606428)) {
            return (ServiceState) PatchProxy.accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, 606428);
        }
        // This is an unswitched pass-through at level 0, and per the annotation it needs API 26 or
        // later.
        logHook("TelephonyManager", "getServiceState");
        return telephonyManager.getServiceState();
    }

    @SuppressLint("MissingPermission")
    public static int getNetworkType(TelephonyManager telephonyManager) {
        if (PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, 4352939)) {
            return (int) PatchProxy.accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, 4352939);
        }
        // This is an unswitched pass-through at level 0.
        logHook("TelephonyManager", "getNetworkType");
        return telephonyManager.getNetworkType();
    }

    /*****************LocationManager******************/

    @SuppressLint("MissingPermission")
    public static boolean isProviderEnabled(LocationManager locationManager, String provider) {
        if (PatchProxy.isSupport(new Object[]{locationManager, provider}, null, changeQuickRedirect, 16182191)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{locationManager, provider}, null, changeQuickRedirect, 16182191);
        }
        // With the switch on, the call is logged as hooked before the suppression check, and only
        // suppression changes the result, to false. Otherwise control falls through to the system
        // call, which is logged again as unhooked. With the switch off, only the unhooked log is
        // written.
        if (HijackConfig.isProviderEnabledOpen()) {
            writeLog("LocationManager", "isProviderEnabled", 1, true);
            if (isHookSuppressed()) {
                return false;
            }
        }
        logHook("LocationManager", "isProviderEnabled", 1);

        return locationManager.isProviderEnabled(provider);
    }


    @SuppressLint("MissingPermission")
    public static GpsStatus getGpsStatus2(LocationManager locationManager, GpsStatus gpsStatus) {
        if (PatchProxy.isSupport(new Object[]{locationManager, gpsStatus}, null, changeQuickRedirect, 8527286)) {
            return (GpsStatus) PatchProxy.accessDispatch(new Object[]{locationManager, gpsStatus}, null, changeQuickRedirect, 8527286);
        }
        // This wrapper has no suppression check, so with the switch on the Mt wrapper is queried
        // even in the background or with the screen off.
        if (HijackConfig.isGetGpsStatusOpen()) {
            writeLog("LocationManager", "getGpsStatus", 1, true);
            // The caller's GpsStatus is passed to the wrapper, and the wrapper's returned object
            // is what the caller receives.
            return new MtLocationManager(locationManager, ContextSingleton.a(), "hijack").getGpsStatus(gpsStatus);
        } else {
            logHook("LocationManager", "getGpsStatus", 1);
            return locationManager.getGpsStatus(gpsStatus);
        }

    }


    @SuppressLint("MissingPermission")
    public static boolean addGpsStatusListener(LocationManager locationManager, GpsStatus.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{locationManager, listener}, null, changeQuickRedirect, 8583522)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{locationManager, listener}, null, changeQuickRedirect, 8583522);
        }
        // This is an unswitched pass-through at level 0.
        logHook("LocationManager", "addGpsStatusListener");
        return locationManager.addGpsStatusListener(listener);
    }

    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation2(LocationManager locationManager, String provider) {
        if (PatchProxy.isSupport(new Object[]{locationManager, provider}, null, changeQuickRedirect, 12718520)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{locationManager, provider}, null, changeQuickRedirect, 12718520);
        }
        if (HijackConfig.isGetLastKnownLocationOpen()) {
            if (isHookSuppressed()) {
                // While suppressed, null is returned and no provider is queried.
                return null;
            }
            writeLog("LocationManager", "getLastKnownLocation", 1, true);
            return new MtLocationManager(locationManager, ContextSingleton.a(), "hijack").getLastKnownLocation(provider);
        } else {
            logHook("LocationManager", "getLastKnownLocation", 1);
            return locationManager.getLastKnownLocation(provider);
        }

    }


    @SuppressLint("MissingPermission")
    public static void removeUpdates(LocationManager locationManager, LocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{locationManager, listener}, null, changeQuickRedirect, 8476183)) {
            PatchProxy.accessDispatch(new Object[]{locationManager, listener}, null, changeQuickRedirect, 8476183);
            return;
        }
        // This call has level 1 and no switch, so in debug builds each call is logged as a warning
        // and copied to HijackLogUtil. The listener is then removed by the system call.
        logHook("LocationManager", "removeUpdates0", 1);
        locationManager.removeUpdates(listener);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(LocationManager locationManager, String provider, long minTime, float minDistance, LocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{locationManager, provider, new Long(minTime), new Float(minDistance), listener}, null, changeQuickRedirect, 585754)) {
            PatchProxy.accessDispatch(new Object[]{locationManager, provider, new Long(minTime), new Float(minDistance), listener}, null, changeQuickRedirect, 585754);
            return;
        }
        // This call has level 1 and no switch, like removeUpdates, and every argument is forwarded
        // unchanged to the system call.
        logHook("LocationManager", "requestLocationUpdates", 1);
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
    }


}
