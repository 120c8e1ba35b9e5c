/*
 * Builds a device fingerprint as one JSON string and stores it, after passing it through
 * DES.encrypt, in the static AppInfo.riskInfo, doing the work on a background thread started by
 * initRiskInfo. getRiskInfo calls thirty-one small getters in a fixed key order and adds three
 * AppInfo fields, for 34 keys in all. Each getter reads one property from a system service, a
 * /proc file, MediaStore, the installed-package list or an AppInfo field. The getters share the
 * Context and the four managers fetched once in the constructor, and many turn missing data or a
 * caught failure into "unknown". Most methods first ask PatchProxy whether a patch replaces them
 * and, if so, return the dispatched result instead of running their own body.
 */
package com.meituan.banma.paotui.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.CellInfo;
import com.meituan.android.common.fingerprint.info.ConnectWifiInfo;
import com.meituan.android.common.fingerprint.info.HashInfo;
import com.meituan.android.common.fingerprint.info.WifiMacInfo;
import com.meituan.android.common.fingerprint.utils.StringUtils;
import com.meituan.banma.errand.common.utility.CommonPermissionUtils;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.banma.permission.Permission;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold only a Context and services derived from it, with no cached results, so every
 * initRiskInfo call collects every value again from scratch.
 */
public class RiskHelper {

    /**
     * Used for the battery sticky broadcast, MediaStore queries, the PackageManager, display
     * metrics and the APK path; the permission checks for IMSI, ICCID and cell data use
     * AppApplication.appContext instead.
     */
    private Context context;
    /**
     * Stays null if its lookup or an earlier lookup in the constructor throws; getNetworkType
     * checks for null and answers "unknown" in that case.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Read by getImsi, getIccid and getCellInfoJson; the first two catch the failure of a call on
     * it, and the last returns "unknown" when it is null.
     */
    private TelephonyManager telephonyManager;
    /**
     * Used only by getMac, which checks it for null; getWifiMac and getWifiMacList fetch their own
     * WifiManager from the Context.
     */
    private WifiManager wifiManager;
    /**
     * getSystemVolume reads it without a null check, so a failure there escapes to getRiskInfo's
     * catch and the whole fingerprint becomes an empty string.
     */
    private AudioManager audioManager;
    /**
     * Static and shared by every instance, and passed to each PatchProxy.isSupport check, so a
     * single assignment affects the patch lookup for every method in the class at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes any Context; nothing here requires an application context, though the Context is kept
     * for as long as the helper lives.
     */
    public RiskHelper(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2db18047ce5219f49ed6c37eb35aa63e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2db18047ce5219f49ed6c37eb35aa63e");
            return;
        }
        // Assigned before the try block, so the Context is available to the getters even when a
        // service lookup fails.
        this.context = context;
        // The lookups run in order; if one throws, it and every manager after it keep their
        // default null value, and the exception is only logged.
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Returns at once; AppInfo.riskInfo is written later, when the thread finishes, and callers
     * reading it earlier see whatever value it held before. Each call starts a separate thread, so
     * two calls in quick succession race and the last one to finish wins.
     */
    public void initRiskInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31e85902faa6d2fcb927426275ea16f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31e85902faa6d2fcb927426275ea16f9");
            return;
        }
        // Keeps the MediaStore queries, /proc reads and installed-package scans off the calling
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10c6d6b624a32cb884d4fbf794be1090", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10c6d6b624a32cb884d4fbf794be1090");
                    return;
                }
                try {
                    // getRiskInfo returns an empty string instead of throwing on most failures, so
                    // that empty string is encrypted and stored too; this catch only sees failures
                    // from DES.encrypt or from the getters that escape their own handling.
                    AppInfo.riskInfo = DES.encrypt(getRiskInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(getClass().getSimpleName(), e.getMessage());
                }
            }
        }).start();

    }

    /**
     * Evaluates the getters left to right in the order of the keys; a getter whose exception is
     * not caught locally stops the chain, and the catch below replaces the whole result.
     */
    private String getRiskInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cecbec7660ef609fd6cd23a4da9ee54b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cecbec7660ef609fd6cd23a4da9ee54b");
        }
        try {
            // Mixes value types: getRootState, getRamTotal, getRamAvailable, getBatteryLevel,
            // getSystemVolume and getAppNum add numbers, while the rest add strings, several of
            // which are themselves JSON text embedded as a string, for example
            // "wifimaclist":"[{\"bssid\":...}]".
            return new JSONObject()
                    .put("uuid", getUuid())
                    .put("dtk_token", getDtkToken())
                    .put("wifimac", getWifiMac())
                    .put("wifimaclist", getWifiMacList())
                    .put("gyro", getGyro())
                    .put("boottime", getBootTime())
                    .put("cell", getCell())
                    .put("model", getModel())
                    .put("brand", getBrand())
                    .put("root", getRootState())
                    .put("ram_total", getRamTotal())
                    .put("ram_available", getRamAvailable())
                    .put("sc", getScreenCode())
                    .put("batterylevel", getBatteryLevel())
                    .put("batterystate", getBatteryState())
                    .put("imei", getImei())
                    .put("net", getNet())
                    .put("systemvolume", getSystemVolume())
                    .put("totalcapacity", getTotalCapacity())
                    .put("availablecapacity", getAvailableCapacity())
                    .put("photo_hash", getPhotoHash())
                    .put("music_hash", getMusicHash())
                    .put("install_time", getInstallTime())
                    .put("imsi", getImsi())
                    .put("iccid", getIccid())
                    .put("mac", getMac())
                    .put("ua", getUa())
                    .put("app_num", getAppNum())
                    .put("kernel_version", getKernelVersion())
                    .put("androidapp10", getAndroidApp10())
                    .put("androidsysapp10", getAndroidSysApp10())
                    .put("version", AppInfo.appVersionName)
                    .put("os_version", AppInfo.osVersion)
                    .put("ch", "" + AppInfo.channel)
                    .toString();
        } catch (Exception e) {
            // Reached when a getter throws, such as a null battery intent in getBatteryLevel, a
            // zero maximum in getSystemVolume or a PackageManager failure in getAppNum; callers
            // then receive an empty string.
            e.printStackTrace();
            LogUtils.e(getClass().getSimpleName(), e.getMessage());
            return "";
        }
    }

    /**
     * Passes AppInfo.getUuid through unchanged, including a null result.
     */
    private String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3619e404b7950e6f0096921c0eea711", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3619e404b7950e6f0096921c0eea711");
        }
        return AppInfo.getUuid();
    }

    /**
     * The dtk_token key is always sent as an empty string.
     */
    private String getDtkToken() {
        return "";
    }

    /**
     * Reads the connected access point through getConnectWifiInfo, which returns null when Wi-Fi
     * data is missing or the BSSID is null; both the empty list and the null element lead to
     * "unknown".
     */
    private String getWifiMac() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efe45ee7dd227c2b34f2dba46e72644f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efe45ee7dd227c2b34f2dba46e72644f");
        }
        ConnectWifiInfo connectWifiInfo = getConnectWifiInfo(this.context);
        // Wraps the single result in a list, so the checks below see either an empty list or a
        // one-element list.
        List<ConnectWifiInfo> connectWifiInfos = connectWifiInfo == null ? new ArrayList<>() : Collections.singletonList(connectWifiInfo);
        if (connectWifiInfos.isEmpty()) {
            return "unknown";
        }

        ConnectWifiInfo wifiInfo = connectWifiInfos.get(0);
        if (wifiInfo == null) {
            return "unknown";
        }

        // Produces an object with only the bssid and ssid fields; the signal strength read by
        // getConnectWifiInfo is dropped here.
        try {
            return new JSONObject()
                    .put("bssid", wifiInfo.bssid)
                    .put("ssid", wifiInfo.ssid)
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(getClass().getSimpleName(), e.getMessage());
        }
        return "unknown";
    }

    /**
     * Reports up to three nearby access points, strongest signal first, as a JSON array string;
     * with no scan results the array is empty and the text is "[]" rather than "unknown".
     */
    private String getWifiMacList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db816d799ed264fcc8e345c53eab6459", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db816d799ed264fcc8e345c53eab6459");
        }
        // toWifiMacInfos always returns a list, so the "unknown" branch is only taken through a
        // patched replacement.
        List<WifiMacInfo> wifiMacInfos = toWifiMacInfos(scanWifiResults(this.context));
        if (wifiMacInfos == null) {
            return "unknown";
        }

        try {
            JSONArray jsonArray = new JSONArray();
            for (WifiMacInfo wifiMacInfo : wifiMacInfos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bssid", wifiMacInfo.bssid);
                jsonObject.put("ssid", wifiMacInfo.ssid);
                jsonArray.put(jsonObject);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Derives the boot moment by subtracting time since boot from wall-clock time and converting
     * to seconds: with currentTimeMillis 5,000,000 and elapsedRealtime 2,000,000 the result is
     * "3000". Changing the device clock shifts the value by the same amount.
     */
    private String getBootTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f48ff07646de9e8a93328899d4902b8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f48ff07646de9e8a93328899d4902b8");
        }
        try {
            return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
        } catch (Throwable e) {
            LogUtils.e("RiskHelper", Log.getStackTraceString(e));
            return "-1";
        }
    }

    /**
     * Returns the cell list as JSON text or "unknown"; getCellInfoJson already returns a String,
     * so the toString call changes nothing.
     */
    private String getCell() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55519d55ea1c93c34db66d9b6789a20b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55519d55ea1c93c34db66d9b6789a20b");
        }
        // Devices whose Build.MODEL equals this string skip the telephony query and report
        // "unknown".
        if ("M040".equals(Build.MODEL)) {
            return "unknown";
        }
        return getCellInfoJson(this.telephonyManager).toString();
    }

    private String getModel() {
        return Build.MODEL;
    }

    private String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns 1 when a file named su exists in any of the listed directories and 0 otherwise; only
     * existence is tested, not whether the file can be run.
     */
    private int getRootState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1aa0a9c4821b4708a35fffd427333d9b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1aa0a9c4821b4708a35fffd427333d9b");
        }
        String binPath = "/system/bin/";
        String xbinPath = "/system/xbin/";
        // Eight candidate directories; each is concatenated directly with "su", so every entry
        // must end with a slash.
        String[] paths = new String[]{"/sbin/", binPath, xbinPath, "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String path : paths) {
            // The first hit ends the search, so the order of the array only affects how many
            // checks are made, not the answer.
            if (new File(path + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Serialises up to three samples from the shared FingerprintModel's accelerometerInfos list as
     * objects with x, y and z; a null list throws inside the try and yields "unknown".
     */
    private String getGyro() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b65a9a88a8a67d20b55de9dbb96ac67", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b65a9a88a8a67d20b55de9dbb96ac67");
        }
        try {
            JSONArray jsonArray = new JSONArray();
            // The list is read as it is at this moment on the background thread; the result
            // depends on what FingerprintModel has collected before initRiskInfo runs.
            List<AccelerometerInfo> gyroscope = FingerprintModel.getInstance().accelerometerInfos;
            int count = 0;
            for (AccelerometerInfo accelerometerInfo : gyroscope) {
                // Stops after three entries, so a list of ten samples produces a three-element
                // array and an empty list produces "[]".
                if (count == 3) {
                    break;
                }
                JSONObject obj = new JSONObject();
                obj.put("x", accelerometerInfo.getX());
                obj.put("y", accelerometerInfo.getY());
                obj.put("z", accelerometerInfo.getZ());
                jsonArray.put(obj);
                count++;
            }

            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Total RAM in bytes from the first line of /proc/meminfo, or 0 when it cannot be read.
     */
    private long getRamTotal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "878535336170fa8bff841365c4a1dc1b", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "878535336170fa8bff841365c4a1dc1b");
        }
        return getTotalMemory();
    }

    /**
     * Available RAM in bytes as reported by ActivityManager; a null ActivityManager throws and
     * makes getRiskInfo return an empty string.
     */
    private long getRamAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3427b4ad8ffc909b04a4e9baf918cfeb", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3427b4ad8ffc909b04a4e9baf918cfeb");
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * Total size of the data partition as a gigabyte string such as "3.8146973G".
     */
    private String getTotalCapacity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e134fa56418b42532183992833e8bbf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e134fa56418b42532183992833e8bbf");
        }
        return getDataTotalCapacity();
    }

    /**
     * Free space left for apps on the data partition, in the same gigabyte format as
     * getTotalCapacity.
     */
    private String getAvailableCapacity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91666080b2cfa4dc561c3aad4884525c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91666080b2cfa4dc561c3aad4884525c");
        }
        return getDataAvailableCapacity();
    }

    /**
     * Concatenates width and height in pixels with no separator, in the current orientation.
     */
    private String getScreenCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b662c1751d8cc2f4727ce0641b2c419e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b662c1751d8cc2f4727ce0641b2c419e");
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // A 1080 by 1920 display in portrait gives "10801920", and the same display in landscape
        // gives "19201080".
        return metrics.widthPixels + "" + metrics.heightPixels;
    }

    /**
     * Battery charge as a whole percentage, computed from the last sticky battery broadcast.
     */
    private int getBatteryLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "406f75871eb5997bd66bc8330169f6f8", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "406f75871eb5997bd66bc8330169f6f8");
        }
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything; if none exists the result is null and the next line throws.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division truncates: level 45 with scale 50 gives 90, and level 7 with scale 9
        // gives 77. A missing level defaults to 0 and a missing scale to 100.
        return level * 100 / scale;
    }

    /**
     * Maps the battery status to one of four fixed strings by way of getBatteryStatus.
     */
    private String getBatteryState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2567e9812992182bf2a712669dc5c2a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2567e9812992182bf2a712669dc5c2a");
        }
        return getBatteryStatus(context);
    }

    /**
     * Uses the IMEI already cached in AppInfo rather than asking TelephonyManager; null or empty
     * becomes "unknown".
     */
    private String getImei() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5122b8702ab7cfba6f868431ddf8c4a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5122b8702ab7cfba6f868431ddf8c4a");
        }
        try {
            return TextUtils.isEmpty(AppInfo.imei) ? "unknown" : AppInfo.imei;
        } catch (Throwable throwable) {
            return "unknown";
        }
    }

    /**
     * Network type name from getNetworkType; a lookup failure becomes "unknown", while a missing
     * active network yields an empty string instead.
     */
    private String getNet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c56676f067e5bea46c30acf0d7dffb9f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c56676f067e5bea46c30acf0d7dffb9f");
        }
        try {
            return getNetworkType(connectivityManager);
        } catch (Throwable throwable) {
            return "unknown";
        }
    }
    /**
     * System stream volume as a percentage of its maximum, truncated by integer division.
     */
    private int getSystemVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d791a4e4ffda1125a1727aff92b32cee", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d791a4e4ffda1125a1727aff92b32cee");
        }
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // Volume 5 out of a maximum of 7 gives 500 / 7 = 71; a maximum of 0 throws
        // ArithmeticException, which empties the whole fingerprint.
        return volume * 100 / max;
    }
    /**
     * Hashes of up to five DCIM images, as built by getImageHashInfo.
     */
    private String getPhotoHash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94f0b1e2ce9cc75363a8c37858754518", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94f0b1e2ce9cc75363a8c37858754518");
        }
        return getImageHashInfo(context);
    }

    /**
     * Hashes of up to five audio files, as built by getAudioHashInfo.
     */
    private String getMusicHash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5be245e1ff29a643e0f983ab4426491d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5be245e1ff29a643e0f983ab4426491d");
        }
        return getAudioHashInfo(context);
    }

    /**
     * Uses the last-modified time of the installed APK file, in milliseconds since the epoch, as
     * the install time.
     */
    private String getInstallTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3d6d50298330c5773bb142c29196d93", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3d6d50298330c5773bb142c29196d93");
        }
        // File.lastModified returns 0 when the file cannot be read, so the string is "0" in that
        // case rather than an error.
        return String.valueOf(new File(context.getApplicationInfo().sourceDir).lastModified());
    }

    /**
     * Reads the subscriber ID only when READ_PHONE_STATE is held; otherwise, or when the call
     * throws or returns null, the result is "unknown".
     */
    @SuppressLint("MissingPermission")
    private String getImsi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35b62cb6c1378bfa8a191acd5731eb76", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35b62cb6c1378bfa8a191acd5731eb76");
        }
        String imsi = null;
        // The permission is checked on the application context, not on the Context this helper was
        // built with.
        if (CommonPermissionUtils.hasPermission(AppApplication.appContext,
                Manifest.permission.READ_PHONE_STATE)) {
            try {
                // A null telephonyManager throws here and is swallowed, leaving imsi null.
                imsi = this.telephonyManager.getSubscriberId();
            } catch (Exception e) {
            }
        }
        return imsi == null ? "unknown" : imsi;
    }

    /**
     * Same pattern as getImsi, reading the SIM serial number instead; missing permission, an
     * exception or a null value all give "unknown".
     */
    @SuppressLint("MissingPermission")
    private String getIccid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f16295c0ea8da573e49a230e3cd14c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f16295c0ea8da573e49a230e3cd14c7");
        }
        String iccId = null;
        if (CommonPermissionUtils.hasPermission(AppApplication.appContext,
                Manifest.permission.READ_PHONE_STATE)) {
            try {
                iccId = this.telephonyManager.getSimSerialNumber();
            } catch (Exception e) {
            }
        }
        return iccId == null ? "unknown" : iccId;
    }

    /**
     * MAC address of the Wi-Fi interface from WifiInfo; "unknown" when the manager or its
     * connection info is null or a call throws.
     */
    private String getMac() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b08c9f5b0958f77e624ed9c724ed185", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b08c9f5b0958f77e624ed9c724ed185");
        }
        try {
            if (this.wifiManager != null) {
                WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // Returned as-is, so a null address from getMacAddress reaches the JSON put
                    // without being replaced by "unknown".
                    return wifiInfo.getMacAddress();
                }
            }
            return "unknown";
        } catch (Throwable throwable) {
            return "unknown";
        }
    }

    /**
     * The JVM's http.agent property, which on Android holds the default HTTP user agent; null or
     * empty becomes "unknown".
     */
    private String getUa() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b3bf057398009b7321208abf411ac6c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b3bf057398009b7321208abf411ac6c");
        }
        String ua = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(ua)) {
            return ua;
        }
        return "unknown";
    }

    /**
     * Counts every installed package, system and user alike, with no cap, unlike the ten-entry
     * package lists.
     */
    private int getAppNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7b701dd139859c6381288e431597715", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7b701dd139859c6381288e431597715");
        }
        return context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA).size();
    }

    /**
     * Reads the first line of /proc/version and reduces it to three lines; any read or parse
     * failure, including a line that does not match, returns "unknown".
     */
    private String getKernelVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16f94352df5013b386d1efc3ec32f798", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16f94352df5013b386d1efc3ec32f798");
        }
        try {
            return parseKernelVersion(readFirstLine("/proc/version"));
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Up to ten package names of apps without FLAG_SYSTEM, joined with dashes.
     */
    private String getAndroidApp10() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f12007e9f88eabdfe72253a8411b521a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f12007e9f88eabdfe72253a8411b521a");
        }
        return getUserPackages(context.getPackageManager(), 10);
    }

    /**
     * Up to ten package names of apps with FLAG_SYSTEM, joined with dashes.
     */
    private String getAndroidSysApp10() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3baa51bd1e72dacbbb46f63a66380897", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3baa51bd1e72dacbbb46f63a66380897");
        }
        return getSystemPackages(context.getPackageManager(), 10);

    }

    /**
     * Expects the format of /proc/version's first line and rebuilds it as three newline-separated
     * parts.
     */
    private static String parseKernelVersion(String rawKernelVersion) {
        if (PatchProxy.isSupport(new Object[]{rawKernelVersion}, null, changeQuickRedirect, true, "6e57279b32009eb1e7fe9cbb4f4b06a9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rawKernelVersion}, null, changeQuickRedirect, true, "6e57279b32009eb1e7fe9cbb4f4b06a9");
        }
        // Group 1 is the token after "Linux version", group 2 the first parenthesised token, group
        // 3 the "#" build number, and group 4 everything from the first weekday abbreviation to
        // the end; a "(gcc ... )" section ending in a space and a closing parenthesis must sit
        // between groups 2 and 3.
        Matcher m = Pattern.compile("Linux version (\\S+) \\((\\S+?)\\) (?:\\(gcc.+? \\)) (#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)").matcher(rawKernelVersion);
        // A non-matching line makes group() throw; the caller reports that as "unknown"
        if (!m.matches() || m.groupCount() >= 4) {
            // Layout of the result: version on the first line, builder and build number joined by
            // one space on the second, and the rest of the date text on the third.
            return m.group(1) + "\n" +
                    m.group(2) + " " + m.group(3) + "\n" +
                    m.group(4);
        }

        return "unknown";
    }


    /**
     * Returns only the first line, or null for an empty file; the 256-character buffer is enough
     * because only one line is read.
     */
    private static String readFirstLine(String filePath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "ba32fa11f719d4561ddaaf7c6c8d300b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "ba32fa11f719d4561ddaaf7c6c8d300b");
        }
        // A missing file throws FileNotFoundException here, before the try, so there is nothing to
        // close in that case.
        BufferedReader reader = new BufferedReader(new FileReader(filePath), 256);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    /**
     * Parses only the first line of /proc/meminfo, which lists the total memory in kB, and returns
     * the value in bytes; every failure leaves the result at 0.
     */
    private static long getTotalMemory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "22d16bd7938f887cc4e0c04d7adc7b69", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "22d16bd7938f887cc4e0c04d7adc7b69");
        }
        long memTotal = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            // Only the first line is read; the other fields of the file are never parsed.
            String line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                String[] splits = line.split("\\s+");
                if (splits.length > 1) {
                    // A line "MemTotal:  3915564 kB" splits into ["MemTotal:", "3915564", "kB"],
                    // and 3915564 × 1024 gives 4,009,537,536 bytes. A non-numeric token throws
                    // NumberFormatException, which the empty catch turns into 0.
                    memTotal = Long.valueOf(splits[1]) * 1024;
                }
            }
        } catch (Exception e) {

        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {

                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
        }
        return memTotal;
    }

    /**
     * For mobile connections the subtype name is reported instead of the type name, so cellular
     * links are told apart by generation.
     */
    private static String getNetworkType(ConnectivityManager connectivityManager) {
        if (PatchProxy.isSupport(new Object[]{connectivityManager}, null, changeQuickRedirect, true, "754bf8529522daeb4eda92c00cc5675c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{connectivityManager}, null, changeQuickRedirect, true, "754bf8529522daeb4eda92c00cc5675c");
        }
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            String type = networkInfo == null ? "" : networkInfo.getTypeName();
            String subType = networkInfo == null ? "" : networkInfo.getSubtypeName();

            // Type "WIFI" returns "WIFI"; type "MOBILE" with subtype "LTE" returns "LTE"; "MOBILE"
            // with an empty subtype falls back to "MOBILE"; no active network gives an empty
            // string.
            if (!"MOBILE".equals(type) || TextUtils.isEmpty(subType)) {
                return type;
            }

            return subType;
        }
        return "unknown";
    }

    /**
     * Returns the access points from the last scan held by WifiManager without starting a new
     * scan; the result is never null, which lets toWifiMacInfos sort it directly.
     */
    private static List<ScanResult> scanWifiResults(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "41ae88ff05b53175c5bf22170f3ee97b", 4611686018427387904L)) {
            return (List<ScanResult>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "41ae88ff05b53175c5bf22170f3ee97b");
        }
        List<ScanResult> scanResults = new ArrayList<>();
        if (context == null) {
            return scanResults;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return scanResults;
        }
        scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return new ArrayList<>();
        }
        return scanResults;
    }

    /**
     * Picks the three strongest access points and copies only SSID and BSSID into WifiMacInfo
     * objects; null or empty input gives an empty list.
     */
    private static List<WifiMacInfo> toWifiMacInfos(List<ScanResult> scanResults) {
        if (PatchProxy.isSupport(new Object[]{scanResults}, null, changeQuickRedirect, true, "dce56d05cf968a416a67753feddb890e", 4611686018427387904L)) {
            return (List<WifiMacInfo>) PatchProxy.accessDispatch(new Object[]{scanResults}, null, changeQuickRedirect, true, "dce56d05cf968a416a67753feddb890e");
        }
        List<WifiMacInfo> wifiMacInfoList = new ArrayList<>();
        if (scanResults != null && scanResults.size() > 0) {
            // Sorts the list passed in, in place, strongest level first, so the caller's list is
            // reordered.
            Collections.sort(scanResults, new WifiMacInfoCompartor());
            // Stops early on short lists: levels -70, -50, -90, -60 sort to -50, -60, -70, -90 and
            // the first three are taken; a list of two yields two entries.
            for (int j = 0; j < 3; j++) {
                if (j >= scanResults.size()) {
                    break;
                }
                wifiMacInfoList.add(new WifiMacInfo(scanResults.get(j).SSID,
                        scanResults.get(j).BSSID));
            }
        }
        return wifiMacInfoList;
    }

    /**
     * Like getBatteryLevel, reads the sticky battery intent, and throws if there is none.
     */
    private static String getBatteryStatus(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4597ff86d95f5ca24e730300a6d7848d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4597ff86d95f5ca24e730300a6d7848d");
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = context.registerReceiver(null, intentFilter);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Only charging and full get their own strings; discharging, not charging and the unknown
        // status code all fall to "Unplugged", while a missing extra yields "unknown".
        switch (status) {
            case -1:
                return "unknown";
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Fully Charged";
            default:
                return "Unplugged";
        }
    }

    /**
     * Walks the installed applications in the order PackageManager returns them and keeps the
     * first maxCount that have FLAG_SYSTEM set, so the selection depends on that order, not on
     * names.
     */
    private static String getSystemPackages(PackageManager pm, int maxCount) {
        if (PatchProxy.isSupport(new Object[]{pm, new Integer(maxCount)}, null, changeQuickRedirect, true, "f7a32f2f89202a263b9ef2eda910a997", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pm, new Integer(maxCount)}, null, changeQuickRedirect, true, "f7a32f2f89202a263b9ef2eda910a997");
        }
        List<String> c = new ArrayList<>();
        for (ApplicationInfo ai : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // FLAG_SYSTEM is a single bit, so the masked value is either zero or the flag; zero
            // means a user app, which is skipped here.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                continue;
            }
            c.add(ai.packageName);
            // Stops once maxCount names are collected; a maxCount of 0 still adds one name before
            // the check.
            if (c.size() >= maxCount) break;
        }
        // The list's size is never negative, so the joined string is returned; with no system apps
        // it is empty.
        return (c.size() >= 0 ? join(c, '-') : "unknown");
    }

    /**
     * Mirror of getSystemPackages that keeps apps without FLAG_SYSTEM, again the first maxCount in
     * PackageManager order.
     */
    private static String getUserPackages(PackageManager pm, int maxCount) {
        if (PatchProxy.isSupport(new Object[]{pm, new Integer(maxCount)}, null, changeQuickRedirect, true, "471a0feaa5d5484a82914751013f9776", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pm, new Integer(maxCount)}, null, changeQuickRedirect, true, "471a0feaa5d5484a82914751013f9776");
        }
        List<String> c = new ArrayList<>();
        for (ApplicationInfo ai : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            c.add(ai.packageName);
            if (c.size() >= maxCount) break;
        }
        return (c.size() >= 0 ? join(c, '-') : "unknown");
    }

    /**
     * Appends the separator after every piece and then removes the final one: ["a","b"] becomes
     * "a-b-" and then "a-b"; an empty collection gives an empty string.
     */
    private static String join(Collection<String> pieces, char separator) {
        if (PatchProxy.isSupport(new Object[]{pieces, new Character(separator)}, null, changeQuickRedirect, true, "4dc094f657e1fb0c62e907a3b9531c20", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pieces, new Character(separator)}, null, changeQuickRedirect, true, "4dc094f657e1fb0c62e907a3b9531c20");
        }
        StringBuilder buffer = new StringBuilder();
        for (String piece : pieces) {
            buffer.append(piece).append(separator);
        }
        if (buffer.length() > 0) {
            // Only trims when something was appended, so an empty collection does not call
            // deleteCharAt on an empty buffer.
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Reads the currently connected access point through a WifiManager fetched from the given
     * Context, returning null at the first missing piece.
     */
    private static ConnectWifiInfo getConnectWifiInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ddb8597ba2a520fa6d48c0d112092bdc", 4611686018427387904L)) {
            return (ConnectWifiInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ddb8597ba2a520fa6d48c0d112092bdc");
        }
        ConnectWifiInfo connectWifiInfo = null;
        if (context == null) {
            return null;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }

        //WifiInfo类代表已连接的Wifi的状态信息
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        if (wifiinfo == null) {
            return null;
        }

        //getBSSID()获取BSSID,getSSID()获取SSID
        String mBSSID = wifiinfo.getBSSID();
        String mSSID = wifiinfo.getSSID();
        int mRssi = wifiinfo.getRssi();
        // A null BSSID means no usable association, so null is returned even though SSID and RSSI
        // were read.
        if (mBSSID != null) {
            connectWifiInfo = new ConnectWifiInfo(mSSID, mBSSID, mRssi);
        }
        return connectWifiInfo;
    }

    /**
     * Collects the serving cell and, for GSM-type locations, the neighbouring cells, and returns
     * them as a JSON array string; missing manager, missing location permission, a null location
     * or an empty operator string all give "unknown".
     */
    private static String getCellInfoJson(TelephonyManager telephonyManager) {
        if (PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, true, "5a39e2d8a3e72fa832a30f3a301a44eb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, true, "5a39e2d8a3e72fa832a30f3a301a44eb");
        }
        List<CellInfo> cells = new ArrayList<>();
        if (telephonyManager == null) {
            return "unknown";
        }
        // Checked against the whole location permission group on the application context before
        // getCellLocation is called.
        if (!CommonPermissionUtils.hasPermission(AppApplication.appContext, Permission.Group.LOCATION)) {
            return "unknown";
        }

        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation == null) {
            return "unknown";
        }

        //处理GSM cell location
        if (cellLocation instanceof GsmCellLocation) {
            // Used for every CellLocation that is a GsmCellLocation, whichever radio generation is
            // active; radioType below only separates GPRS and EDGE from the rest.
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            if (gsmCellLocation == null) {
                return "unknown";
            }

            // An empty operator string ends the method with "unknown" before any CellInfo is
            // created.
            String networkOperator = telephonyManager.getNetworkOperator();
            if (networkOperator == null || networkOperator.length() == 0) {
                return "unknown";
            }

            CellInfo cellInfo = new CellInfo();
            try {
                // Splits the operator code into country and network parts: "31026" gives MCC 310
                // and MNC 26. A three-digit network code is cut to its first two digits, and a
                // code shorter than five characters throws and goes to the catch.
                cellInfo.setMcc(Integer.parseInt(telephonyManager.getNetworkOperator().substring(0, 3)));
                cellInfo.setMnc(Integer.parseInt(telephonyManager.getNetworkOperator().substring(3, 5)));
            } catch (Exception e) {
                // The catch overwrites the MCC even when only the MNC parse failed, and picks MNC
                // 0 for GPRS or EDGE and 1 otherwise.
                cellInfo.setMcc(460);
                int netWorkType = telephonyManager.getNetworkType();
                if (netWorkType == TelephonyManager.NETWORK_TYPE_GPRS
                        || netWorkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    cellInfo.setMnc(0);
                } else {
                    cellInfo.setMnc(1);
                }
            }

            // GPRS and EDGE are labelled "gsm"; every other network type, including later
            // generations, is labelled "wcdma".
            int netWorkType = telephonyManager.getNetworkType();
            String radioType;
            if (netWorkType == TelephonyManager.NETWORK_TYPE_GPRS
                    || netWorkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                radioType = "gsm";
            } else {
                radioType = "wcdma";
            }

            cellInfo.setCid(gsmCellLocation.getCid());
            cellInfo.setLac(gsmCellLocation.getLac());
            cellInfo.setRadioType(radioType);
            cells.add(cellInfo);

            // Neighbour entries take cid and lac from the neighbour but reuse the serving cell's
            // MCC, MNC and radio type; a null list adds nothing.
            List<NeighboringCellInfo> neighboringCellInfoList = telephonyManager.getNeighboringCellInfo();
            if (neighboringCellInfoList != null) {
                for (NeighboringCellInfo neighboringCellInfo : neighboringCellInfoList) {
                    CellInfo cellInfoCell = new CellInfo();
                    cellInfoCell.setCid(neighboringCellInfo.getCid());
                    cellInfoCell.setMcc(cellInfo.getMcc());
                    cellInfoCell.setMnc(cellInfo.getMnc());
                    cellInfoCell.setLac(neighboringCellInfo.getLac());
                    cellInfoCell.setRadioType(radioType);
                    cells.add(cellInfoCell);
                }
            }

            //处理CDMA cell location
        } else if (cellLocation instanceof CdmaCellLocation) {
            // CDMA mapping: base station ID goes to cid, network ID to lac and system ID to mnc.
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            if (cdmaCellLocation == null) {
                return "unknown";
            }

            String networkOperator = telephonyManager.getNetworkOperator();
            if (networkOperator == null || networkOperator.length() == 0) {
                return "unknown";
            }

            CellInfo cellInfo = new CellInfo();
            // The whole operator string is parsed as the MCC, so "31000" gives 31000; a
            // non-numeric string falls back to the fixed value in the catch.
            try {
                // The operator numeric format is 3 digit country code plus 2 or 3 digit
                // network code.
                cellInfo.setMcc(Integer.parseInt(telephonyManager.getNetworkOperator()));
            } catch (Exception e) {
                cellInfo.setMcc(460);
            }
            cellInfo.setCid(cdmaCellLocation.getBaseStationId());
            cellInfo.setLac(cdmaCellLocation.getNetworkId());
            cellInfo.setMnc(cdmaCellLocation.getSystemId());
            cellInfo.setRadioType("cdma");
            cells.add(cellInfo);
        }

        // Reached empty only when the location is neither GSM nor CDMA.
        if (cells.isEmpty()) {
            return "unknown";
        }

        // Each cell becomes an object with keys cid, lac, mcc, mnc and rt, in list order: serving
        // cell first, neighbours after.
        try {
            JSONArray jsonArray = new JSONArray();
            for (CellInfo cell : cells) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cid", cell.getCid())
                        .put("lac", cell.getLac())
                        .put("mcc", cell.getMcc())
                        .put("mnc", cell.getMnc())
                        .put("rt", cell.getRadioType());
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Hashes up to five audio entries from external storage into a {"hashInfo":[...]} string; a
     * missing cursor, no rows or any exception leaves the list empty and the result is
     * {"hashInfo":[]}.
     */
    public static String getAudioHashInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "26038d64167575b011aa24cfee704f5a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "26038d64167575b011aa24cfee704f5a");
        }
        ArrayList<HashInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The row limit rides on the sort-order argument, so the query returns the five
            // entries with the oldest modification time.
            cursor = context.getContentResolver().
                    query(contentUri,
                            new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.SIZE},
                            null,
                            null,
                            MediaStore.Audio.Media.DATE_MODIFIED + " asc limit 5");

            // getCount is checked before moveToFirst so the do-while body never runs on an empty
            // cursor.
            if (cursor != null && cursor.getCount() > 0) {
                int numbers = cursor.getCount();
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    // The column value is divided by 1000 before use, and this reduced value is
                    // both hashed and stored as ts.
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)) / 1000;
                    // Hashes the plain concatenation of name, size and time: "a.mp3", 2048 and
                    // 1600 are hashed as "a.mp320481600", with no separators.
                    String hash = StringUtils.md5(name + size + time);
                    list.add(new HashInfo(hash, time));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Closes the cursor on every path, including after an exception swallowed by the empty
            // catch.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return toHashJson(list);
    }

    /**
     * Same approach as getAudioHashInfo for images whose file path contains "DCIM", producing the
     * same {"hashInfo":[...]} format.
     */
    public static String getImageHashInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a99115bb24df81d4ef1a2b055cf25270", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a99115bb24df81d4ef1a2b055cf25270");
        }
        List<HashInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Requests eleven columns but the loop reads only DISPLAY_NAME, SIZE and DATE_TAKEN.
            cursor = context.getContentResolver().
                    query(contentUri,
                            new String[]{
                                    MediaStore.Images.ImageColumns._ID,
                                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                                    MediaStore.Images.ImageColumns.DATA,
                                    MediaStore.Images.ImageColumns.SIZE,
                                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.ImageColumns.BUCKET_ID,
                                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                                    MediaStore.Images.ImageColumns.DESCRIPTION,
                                    MediaStore.Images.ImageColumns.LATITUDE,
                                    MediaStore.Images.ImageColumns.LONGITUDE,
                                    MediaStore.Images.ImageColumns.ORIENTATION
                            },
                            MediaStore.Images.ImageColumns.DATA + " LIKE \"%DCIM%\"",
                            null,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED + " asc limit 5");

            if (cursor != null && cursor.getCount() > 0) {
                int numbers = cursor.getCount();
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    // Sorting uses DATE_MODIFIED, while the value hashed and reported as ts comes
                    // from DATE_TAKEN divided by 1000.
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)) / 1000;
                    String hash = StringUtils.md5(name + size + time);
                    list.add(new HashInfo(hash, time));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return toHashJson(list);
    }

    /**
     * Wraps the hash and ts pairs as {"hashInfo":[{"hash":...,"ts":...}]}; an empty list gives
     * {"hashInfo":[]} and a JSON failure gives an empty string.
     */
    private static String toHashJson(List<HashInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "bb4a8dbe8b2923d0490204ad97baf0c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "bb4a8dbe8b2923d0490204ad97baf0c7");
        }
        String jsonHash = "";
        try {
            JSONArray jsonArray = new JSONArray();
            for (HashInfo hashInfo : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hash", hashInfo.getHash());
                jsonObject.put("ts", hashInfo.getTs());
                jsonArray.put(jsonObject);
            }
            // Builds the outer object only after all entries are added, so an exception part way
            // leaves jsonHash as the empty string rather than a partial array.
            jsonHash = new JSONObject().put("hashInfo", jsonArray).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonHash;
    }

    /**
     * Measures the partition that holds Environment.getDataDirectory, not external storage.
     */
    private static String getDataTotalCapacity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4a3598912e740fea23a6234135301095", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4a3598912e740fea23a6234135301095");
        }
        return formatTotalSize(Environment.getDataDirectory());
    }

    private static String getDataAvailableCapacity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0d38605ae196a670b20093a5c6307280", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0d38605ae196a670b20093a5c6307280");
        }
        return formatAvailableSize(Environment.getDataDirectory());
    }

    /**
     * Reports block count times block size in binary gigabytes as a float followed by "G"; a
     * missing path gives "0G".
     */
    private static String formatTotalSize(File path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "a309e06dc1892359d60c669612bb9bf3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "a309e06dc1892359d60c669612bb9bf3");
        }
        if (!path.exists()) {
            return "0G";
        }

        StatFs statFs = new StatFs(path.getPath());
        // The cast to long on the older path makes the product a long, so 1,000,000 blocks of 4096
        // bytes give 4,096,000,000 rather than an overflowed int; that divides to about 3.8146973,
        // printed as "3.8146973G".
        float size = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? (long) statFs.getBlockCount() * statFs.getBlockSize() / 1024f / 1024f / 1024f
                : statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 1024f / 1024f / 1024f;
        return size + "G";
    }

    /**
     * Same as formatTotalSize but counts only the blocks available to apps, so the value is at
     * most the total.
     */
    private static String formatAvailableSize(File path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "68d7af481b4e4b333fd46c769b77fc72", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "68d7af481b4e4b333fd46c769b77fc72");
        }
        if (!path.exists()) {
            return "0G";
        }

        StatFs statFs = new StatFs(path.getPath());
        // Same overflow-avoiding cast and gigabyte conversion as in formatTotalSize, applied to
        // the available block count.
        float size = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? (long) statFs.getAvailableBlocks() * statFs.getBlockSize() / 1024f / 1024f / 1024f
                : statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024f / 1024f / 1024f;
        return size + "G";
    }

    /**
     * Raw Comparator over ScanResult that puts stronger signals first; passing any other type
     * throws ClassCastException.
     */
    static class WifiMacInfoCompartor implements Comparator {
        public WifiMacInfoCompartor() {
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            ScanResult result1 = (ScanResult) obj1;
            ScanResult result2 = (ScanResult) obj2;
            // Subtracting in reverse gives descending order: levels -50 and -70 compare as -70 -
            // (-50) = -20, so -50 sorts first. Signal levels are small dBm values, so the
            // subtraction cannot overflow.
            return result2.level - result1.level;
        }
    }
}
