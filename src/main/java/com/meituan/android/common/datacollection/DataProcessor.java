/*
 * Gathers device, battery, network and environment facts into one delimited text record, and
 * builds encrypted JSON bodies for upload. collectData creates a fresh DataProcessor, whose
 * startCollection registers a battery receiver, runs eight section builders in a fixed order, and
 * joins their results with "}}" after a "1.0" header; fields inside a section are split by '|'.
 * The receiver writes into the instance's volatile battery fields, which getUserAction later
 * reads, so the receiver's first update must come before that section is built. FingerPrintBodyMap
 * and NetWorkBodyMap each encrypt a payload, Base64 it and wrap it in a small JSON object that
 * reportData can post. Nearly every method first asks PatchProxy whether a replacement is
 * installed and, if so, returns that result instead of running its own body.
 */
package com.meituan.android.common.datacollection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.android.common.candy.CandyHttpRequestInterceptor;
import com.meituan.android.common.emulatordetection.EmulatorDetectionProcessor;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.proxydetection.ProxyDetectionProcessor;
import com.meituan.android.common.rootdetection.RootDetectionProcessor;
import com.meituan.android.common.runtimestatus.RuntimeDetectProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Holds only the latest battery reading as instance state; everything else is computed on each
 * call, and the public entry points are static.
 */
public class DataProcessor {
    /**
     * Hook slot checked by every PatchProxy.isSupport call in this class; while it holds no
     * replacement, the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as sdkVersion in the fingerprint body.
     */
    private static final String fpsdkVersion = "2.5.5";//目前fp sdk的版本
    /**
     * Sent as sdkVersion in the detection body built by NetWorkBodyMap.
     */
    private static final String mtgsdkVersion = "3.2.0";//目前guard sdk的版本
    private static final String os = "Android";
    /**
     * The battery fields are written by BatteryReceiver and read by getUserAction; volatile makes
     * a write from the broadcast thread visible to the collecting thread without locking.
     */
    private volatile int batteryLevel;
    private volatile int batteryScale;
    /**
     * Once the receiver has run, batteryStatus and batteryPlugged hold only 0 or 1, not the raw
     * BatteryManager codes.
     */
    private volatile int batteryStatus;
    private volatile int batteryPlugged;

    /**
     * Converts battery broadcasts into the compact values stored on the DataProcessor passed in;
     * its own fields keep the raw extras from the latest broadcast.
     */
    class BatteryReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int level;
        private int scale;
        private int status;
        private int plugged;
        private DataProcessor dataProcessor;

        public BatteryReceiver(DataProcessor dataProcessor) {
            if (PatchProxy.isSupport(new Object[]{DataProcessor.this, dataProcessor}, this, changeQuickRedirect, false, "b888a96560bd3ff8d6944b2289a582a7", 4611686018427387904L, new Class[]{DataProcessor.class, DataProcessor.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{DataProcessor.this, dataProcessor}, this, changeQuickRedirect, false, "b888a96560bd3ff8d6944b2289a582a7", new Class[]{DataProcessor.class, DataProcessor.class}, Void.TYPE);
                return;
            }
            // These defaults match the fallbacks used by getIntExtra in onReceive, so an unset
            // receiver and a broadcast missing its extras look the same.
            this.level = 0;
            this.scale = 100;
            this.status = -1;
            this.plugged = 0;
            this.dataProcessor = null;
            this.dataProcessor = dataProcessor;
        }

        /**
         * Synchronized because startCollection can call it directly while the system can also
         * deliver it as long as the receiver is registered; the lock keeps the four raw fields
         * from one intent together. Any action other than ACTION_BATTERY_CHANGED is ignored.
         */
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "aed1fbfcb16e44fa04e5c7484058622c", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "aed1fbfcb16e44fa04e5c7484058622c", new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                this.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // A missing scale defaults to 100, so the percentage in getUserAction stays level
                // out of 100.
                this.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                this.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                this.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                this.dataProcessor.setLevel(this.level);
                this.dataProcessor.setScale(this.scale);
                // Status becomes 1 only when the battery is charging and the source is USB;
                // charging on AC or wireless, a full battery and discharging all give 0.
                if (this.status == BatteryManager.BATTERY_STATUS_CHARGING
                        && this.plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    this.dataProcessor.setStatus(1);
                } else {
                    this.dataProcessor.setStatus(0);
                }

                // Plugged becomes 1 for USB alone; AC and wireless sources report 0, the same as
                // unplugged.
                if (this.plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    this.dataProcessor.setPlugged(1);
                } else {
                    this.dataProcessor.setPlugged(0);
                }
            }
        }

    }

    public DataProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a16b1ac363bd23e5b61c5ae1867df9b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a16b1ac363bd23e5b61c5ae1867df9b2", new Class[0], Void.TYPE);
            return;
        }
        // These defaults apply when no battery intent arrives: getUserAction then reports 0
        // percent, status 0 and plugged 0.
        this.batteryLevel = 0;
        this.batteryScale = 100;
        this.batteryStatus = 0;
        this.batteryPlugged = 0;
    }


    /**
     * Builds a FingerprintManager whose provider supplies almost nothing itself. Most answers are
     * null, the channel is a fixed tag, the accelerometer list is an empty list created per call,
     * and server time is the local clock.
     */
    private static FingerprintManager getFingerprintManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "37ef816072d328233dcced57d834396b", 4611686018427387904L, new Class[]{Context.class}, FingerprintManager.class)) {
            return (FingerprintManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "37ef816072d328233dcced57d834396b", new Class[]{Context.class}, FingerprintManager.class);
        }
        // Created outside the anonymous provider and captured as final, so every call to
        // getAccelerometerInfoList on one provider returns the same list object.
        final List<AccelerometerInfo> accelerometerInfos = new ArrayList<AccelerometerInfo>();
        return new FingerprintManager(context, new FingerprintInfoProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String source() {
                return null;
            }

            @Override
            public String dpid() {
                return null;
            }

            @Override
            public String key() {
                return null;
            }

            @Override
            public String business() {
                return null;
            }

            @Override
            public String getChannel() {
                return "mtguardsdk";
            }

            @Override
            public String getUUID() {
                return null;
            }

            @Override
            public String getPushToken() {
                return null;
            }

            @Override
            public List<AccelerometerInfo> getAccelerometerInfoList() {
                return accelerometerInfos;
            }

            @Override
            public LocationInfo getCachedLocation() {
                return null;
            }

            @Override
            public String getMagicNumber() {
                return null;
            }

            @Override
            public long serverCurrentTimeMillions() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32b92b7030f5dc9c50cd27dc04dfd14a", 4611686018427387904L, new Class[0], Long.TYPE)) {
                    return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32b92b7030f5dc9c50cd27dc04dfd14a", new Class[0], Long.TYPE);
                }
                // Uses the device clock, so a device with a wrong clock sends that time as server
                // time.
                return System.currentTimeMillis();
            }
        });
    }


    /**
     * Returns the fingerprint upload body as a JSON string, or null if any step throws. The raw
     * report bytes are passed to encryptAES with a key made from a fixed string, then
     * Base64-encoded, then placed in a map of four string entries that is turned into JSON.
     */
    public static String FingerPrintBodyMap(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "53a3f6201630fa9e8343aa28646711dc", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "53a3f6201630fa9e8343aa28646711dc", new Class[]{Context.class}, String.class);
        }
        try {
            byte[] data = getFingerprintManager(context).reportdata(context);
            Map<String, String> fpBodyMap = new HashMap<String, String>();
            byte[] key = "aesKey".getBytes();
            byte[] cipher = MTGuard.encryptAES(context, data, key, "AES");
            // Base64.DEFAULT inserts line breaks every 76 output characters; JSONObject escapes
            // them as \n inside the data value.
            String fpData = Base64.encodeToString(cipher, Base64.DEFAULT);
            fpBodyMap.put("sdkVersion", fpsdkVersion);
            fpBodyMap.put("os", os);
            fpBodyMap.put("sdkType", "fingerprint");
            fpBodyMap.put("data", fpData);
            // Entry order in the output follows HashMap iteration, so a receiver must read the
            // fields by name, not by position.
            JSONObject fpJsonObject = new JSONObject(fpBodyMap);
            return fpJsonObject.toString();
        } catch (Throwable tr) {
            return null;
        }

    }

    /**
     * Uses the same envelope as FingerPrintBodyMap, but the payload is a JSON object of five
     * detection results, each taken from its processor at call time. Any throwable, including one
     * from those processors, yields null.
     */
    public static String NetWorkBodyMap(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "61a1f621ac7131cb644e2da4a7a83b8a", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "61a1f621ac7131cb644e2da4a7a83b8a", new Class[]{Context.class}, String.class);
        }

        try {
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("root", RootDetectionProcessor.getIsRoot());
            bodyMap.put("simulator", EmulatorDetectionProcessor.getIsEmulator());
            bodyMap.put("runtime", RuntimeDetectProcessor.getIsUnsafe());
            bodyMap.put("malwareprocess", RootDetectionProcessor.getHasMalWare());
            bodyMap.put("proxy", ProxyDetectionProcessor.getIsProxy());
            // JSONObject wraps each value as given, so the value types in the inner JSON are
            // whatever the detection getters return.
            JSONObject jsonObject = new JSONObject(bodyMap);
            String bodyJsonStr = jsonObject.toString();
            // getBytes uses the platform default charset, which on Android is UTF-8.
            byte[] data = bodyJsonStr.getBytes();
            byte[] key = "aesKey".getBytes();
            byte[] cipher = MTGuard.encryptAES(context, data, key, "AES");
            String mtData = Base64.encodeToString(cipher, Base64.DEFAULT);
            Map<String, String> mtBody = new HashMap<String, String>();
            mtBody.put("sdkVersion", mtgsdkVersion);
            mtBody.put("os", os);
            mtBody.put("sdkType", "mtguard");
            mtBody.put("data", mtData);
            JSONObject mtJsonObject = new JSONObject(mtBody);
            return mtJsonObject.toString();
        } catch (Throwable tr) {
        }
        return null;
    }

    /**
     * Posts jsonStr once and discards the outcome. The status code is read but not kept, and
     * errors are only printed, so callers get no signal of success.
     */
    public static void reportData(Context context, String jsonStr) {
        if (PatchProxy.isSupport(new Object[]{context, jsonStr}, null, changeQuickRedirect, true, "8a31987a2994327d6584208e097c623d", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jsonStr}, null, changeQuickRedirect, true, "8a31987a2994327d6584208e097c623d", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost("https://appsec-mobile.example/sign/v2");
            // StringEntity(String) encodes with ISO-8859-1 by default, matching the declared
            // charset; characters outside that set would not survive.
            post.addHeader("Content-Type", "text/plain; charset=ISO-8859-1");
            post.setEntity(new StringEntity(jsonStr));
            ((DefaultHttpClient) client).addRequestInterceptor(new CandyHttpRequestInterceptor(context));
            HttpResponse response = client.execute(post);
            response.getStatusLine().getStatusCode();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, releasing the connection so that creating a new
            // client per call does not leave sockets open.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Public entry for the raw record. It builds a fresh instance, collects the record, and passes
     * its bytes with their length to the native packer. It returns null when any collection step
     * or the packer throws.
     */
    public static byte[] collectData(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bfefefb83dffb6573687316c6aa5608b", 4611686018427387904L, new Class[]{Context.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bfefefb83dffb6573687316c6aa5608b", new Class[]{Context.class}, byte[].class);
        }

        DataProcessor dataProcessor = new DataProcessor();
        byte[] data = null;
        try {
            String clearData = dataProcessor.startCollection(dataProcessor, context);
            // getBytes is called twice on the same string with the same default charset, so the
            // length passed always matches the array passed.
            data = DataCollectionJni.packData(context, clearData.getBytes(), clearData.getBytes().length);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * The dataProcessor argument receives the battery values, while this instance reads them in
     * getUserAction; collectData passes the instance itself, so both are the same object. The
     * result looks like 1.0}}props}}status}}...}}location}}, with a trailing separator.
     */
    private String startCollection(DataProcessor dataProcessor, Context context) {
        if (PatchProxy.isSupport(new Object[]{dataProcessor, context}, this, changeQuickRedirect, false, "88a2634cdb2a969fc3462cba21c3cf20", 4611686018427387904L, new Class[]{DataProcessor.class, Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataProcessor, context}, this, changeQuickRedirect, false, "88a2634cdb2a969fc3462cba21c3cf20", new Class[]{DataProcessor.class, Context.class}, String.class);
        }
        BatteryReceiver batteryReceiver = new BatteryReceiver(dataProcessor);
        // The battery broadcast is sticky, so registering hands the receiver the current state.
        // The returned sticky intent is handed to the receiver at once, so the values are stored
        // before getUserAction runs.
        // The receiver stays registered across all collection steps and is removed before the
        // record is joined.
        Intent batteryIntent = context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        String hwProperty, hwStatus, hwEquipmentInfo, externalEquipmentInfo, userAction, environmentInfo, platformInfo, locationInfo;
        try {
            // registerReceiver returns null when no battery broadcast is sticky yet; the defaults
            // set in the constructor are then reported.
            if (batteryIntent != null) {
                batteryReceiver.onReceive(context, batteryIntent);
            }
            hwProperty = getHWProperty(context);
            hwStatus = getHWStatus(context);
            hwEquipmentInfo = getHWEquipmentInfo(context);
            externalEquipmentInfo = getExternalEquipmentInfo(context);
            userAction = getUserAction(context);
            environmentInfo = getEnvironmentInfo();
            platformInfo = getPlatformInfo(context);
            locationInfo = getLocationInfo(context);
        } finally {
            // Unregistering in finally keeps the receiver from staying registered if a section
            // builder throws; the exception then passes on to collectData.
            context.unregisterReceiver(batteryReceiver);
        }
        // Nine parts are joined, so the record has nine "}}" separators, the last one trailing.
        String clearData = "1.0" + "}}" + hwProperty + "}}" + hwStatus + "}}" + hwEquipmentInfo + "}}" + externalEquipmentInfo + "}}" + userAction + "}}" + environmentInfo + "}}" + platformInfo + "}}" + locationInfo + "}}";
        // Replaces every "null" substring, not only whole fields. A null device id appended as
        // "null" and the "null" network subtype both become "-", and any value that contains those
        // four letters is changed too.
        return clearData.replaceAll("null", "-");
    }

    /**
     * 获取硬件属性信息
     */
    private String getHWProperty(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "52ce01b0491a5e9236d3a6637e63bec8", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "52ce01b0491a5e9236d3a6637e63bec8", new Class[]{Context.class}, String.class);
        }
        // Builds seventeen '|'-separated build and locale fields, ending with a native value for
        // index 0; null Build strings appear as "null" until startCollection rewrites them.
        StringBuilder sbHWProperty = new StringBuilder(256);
        sbHWProperty.append(Build.BOARD).append('|');
        sbHWProperty.append(Build.BRAND).append('|');
        sbHWProperty.append(Build.PRODUCT).append('|');
        sbHWProperty.append(Build.DEVICE).append('|');
        sbHWProperty.append(Build.ID).append('|');
        Locale currentLocal = context.getResources().getConfiguration().locale;
        sbHWProperty.append(currentLocal.getLanguage()).append('|');
        sbHWProperty.append(currentLocal.getCountry()).append('|');
        sbHWProperty.append(Build.MANUFACTURER).append('|');
        sbHWProperty.append(Build.MODEL).append('|');
        sbHWProperty.append(Build.VERSION.RELEASE).append('|');
        sbHWProperty.append(Build.VERSION.SDK_INT).append('|');
        sbHWProperty.append(Build.TAGS).append('|');
        sbHWProperty.append(Build.FINGERPRINT).append('|');
        sbHWProperty.append(Build.HARDWARE).append('|');
        sbHWProperty.append(Build.HOST).append('|');
        sbHWProperty.append(Build.TYPE).append('|');
        sbHWProperty.append(DataCollectionJni.getHWProperty(0));
        return sbHWProperty.toString();
    }

    private String getHWStatus(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "97d22c2ccd65539f3b80bf4c3eb983bb", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "97d22c2ccd65539f3b80bf4c3eb983bb", new Class[]{Context.class}, String.class);
        }
        // The native value for index 1 starts the section, and the feature flags follow directly
        // after it.
        StringBuilder sbHWPStatus = new StringBuilder(String.valueOf(DataCollectionJni.getHWProperty(1)));
        PackageManager pkManager = context.getPackageManager();
        // Each feature check becomes 1 or 0 through boolean2Integer, so the flag positions are the
        // same on every device.
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_WIFI))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_USB_ACCESSORY))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_NFC))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER))).append('|');
        sbHWPStatus.append(boolean2Integer(pkManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)));
        return sbHWPStatus.toString();
    }

    /**
     * 获得硬件设备信息
     */
    private String getHWEquipmentInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "74486b091676577e136b170f2c12a83d", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "74486b091676577e136b170f2c12a83d", new Class[]{Context.class}, String.class);
        }
        // Reads /proc/cpuinfo twice: once in getCpuInfoType to pick the format, and once here to
        // extract values. Any exception is printed and the text gathered up to that point is
        // returned, so the section may be partial.
        StringBuilder sbHWResults = new StringBuilder(512);
        try {
            String type = getCpuInfoType();
            int cpuCoreNum = 0;
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String inLine;
            while ((inLine = bufReader.readLine()) != null) {
                // Lowercase "processor" lines mark each logical CPU. The match is case-sensitive,
                // so "Processor" lines on ARM fall through to the next branch instead of being
                // counted.
                if (inLine.startsWith("processor")) {
                    ++cpuCoreNum;
                } else if (type.compareToIgnoreCase("arm") == 0) {
                    if (inLine.startsWith("Processor") || inLine.startsWith("Hardware")) {
                        // lastIndexOf(':') + 2 skips the colon and the one space after it, so
                        // "Hardware\t: ABC" gives "ABC". If the value itself contains a colon,
                        // only the text after the last colon is kept.
                        sbHWResults.append(inLine.substring(inLine.lastIndexOf(':') + 2)).append('|');
                    }
                } else if (type.compareToIgnoreCase("x86") == 0) {
                    // The check cpuCoreNum == 1 limits x86 values to the first CPU block, since
                    // each block repeats the same model name and clock lines.
                    if ((inLine.startsWith("model name") || inLine.startsWith("cpu MHz")) && cpuCoreNum == 1) {
                        sbHWResults.append(inLine.substring(inLine.lastIndexOf(':') + 2)).append('|');
                    }
                }
            }
            // The core count is appended after the CPU text; for example, 8 blocks give "...|8|".
            sbHWResults.append(cpuCoreNum).append('|');
            bufReader.close();

            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // A missing accelerometer or gravity sensor is written as a pair of "-" fields, so
            // later fields keep their positions.
            Sensor accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accSensor != null) {
                sbHWResults.append(accSensor.getName()).append('|');
                sbHWResults.append(accSensor.getVendor()).append('|');
            } else {
                sbHWResults.append("-").append('|');
                sbHWResults.append("-").append('|');
            }
            Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravitySensor != null) {
                sbHWResults.append(gravitySensor.getName()).append('|');
                sbHWResults.append(gravitySensor.getVendor());
            } else {
                sbHWResults.append("-").append('|');
                sbHWResults.append("-").append('|');
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sbHWResults.toString();
    }

    /**
     * 获得外部设备信息
     */
    private String getExternalEquipmentInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f38a27098ae35644853923df8d9c1d3a", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f38a27098ae35644853923df8d9c1d3a", new Class[]{Context.class}, String.class);
        }
        // Writes nine fields: device id, subscriber id, a fixed "-", screen height*width in pixels
        // such as 1920*1080, total internal and external storage, Wi-Fi MAC, SIM operator code and
        // access type. There is no try block here, so a SecurityException from the telephony calls
        // when the phone-state permission is missing ends the whole collection, and collectData
        // returns null.
        StringBuilder sbExElementInfo = new StringBuilder(256);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A null return from these getters is appended as the text "null" and later rewritten to
        // "-" by startCollection.
        sbExElementInfo.append(tm.getDeviceId()).append('|');
        sbExElementInfo.append(tm.getSubscriberId()).append('|');
        sbExElementInfo.append("-").append('|');
        sbExElementInfo.append(display.getHeight()).append('*').append(display.getWidth()).append('|');
        sbExElementInfo.append(getTotalInternalMemorySize()).append('|');
        // An unmounted external store gives an empty field between two separators rather than "-".
        sbExElementInfo.append(getTotalExternalMemorySize()).append('|');
        sbExElementInfo.append(wifi.getConnectionInfo().getMacAddress()).append('|');
        sbExElementInfo.append(tm.getSimOperator()).append('|');
        sbExElementInfo.append(getAccessSubType(context));//接入型

        return sbExElementInfo.toString();
    }

    /**
     * 获得用户行为信息
     */
    private String getUserAction(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b090189603d61d5b8718855bba906fc8", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b090189603d61d5b8718855bba906fc8", new Class[]{Context.class}, String.class);
        }
        // Reads the battery fields set by the receiver, so startCollection must register it and
        // push the sticky intent before calling here.
        StringBuilder sb = new StringBuilder(128);
        sb.append(MTGuard.getUser(context)).append('|');
        // The percentage is an integer and truncated: level 57 of scale 100 gives 57, and level
        // 150 of scale 200 gives 75.
        sb.append(this.getLevel() * 100 / this.getScale()).append('|');//电池电量百分比
        sb.append(MTGuard.getBatteryChange()).append('|');//电池电量改变
        sb.append(this.getStatus()).append('|');//电池状态
        sb.append(this.getPlugged()).append('|');//电池是否连接电源
        sb.append(MTGuard.getSIID(context)).append('|');
        // A random UUID is generated on every call, so two records never carry the same value in
        // this field.
        sb.append(UUID.randomUUID().toString());
        return sb.toString();
    }

    /**
     * 获得环境信息
     */
    private String getEnvironmentInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "271545ff99bc345f39912392133868ae", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "271545ff99bc345f39912392133868ae", new Class[0], String.class);
        }
        // Takes no context and calls only static detection getters, so its output depends on their
        // state at the time of collection.
        StringBuilder sb = new StringBuilder(128);
        sb.append(RootDetectionProcessor.getIsRoot()).append('|');//测试root标志
        sb.append(RootDetectionProcessor.getHasMalWare()).append('|');//测试恶意软件
        sb.append(EmulatorDetectionProcessor.getIsEmulator()).append('|');//模拟运行环境检测
        sb.append(EmulatorDetectionProcessor.getEmulatorInfo());//模拟运行环境具体检测结果
        return sb.toString();
    }

    /**
     * 获取平台信息
     */
    private String getPlatformInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "986a55843a7aab1ba7f8d874a15705b8", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "986a55843a7aab1ba7f8d874a15705b8", new Class[]{Context.class}, String.class);
        }
        // Writes a fixed OS name, the package name, the app version name, the API level as text, a
        // fixed "-", and the local time with milliseconds. A missing package throws
        // NameNotFoundException, which is printed and leaves the section cut off after the package
        // name.
        StringBuilder sb = new StringBuilder(128);
        PackageManager pm = context.getPackageManager();
        // No locale is passed, so the time is formatted with the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        try {
            sb.append("Android").append('|');//操作系统
            sb.append(context.getPackageName()).append('|');
            sb.append(pm.getPackageInfo(context.getPackageName(), 0).versionName).append('|');
            sb.append(Build.VERSION.SDK).append('|');//API level
            sb.append("-").append('|');//uid
            sb.append(formatter.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 获取位置信息
     */
    private String getLocationInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2abd19b9c73cb95793074fc3548f4780", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2abd19b9c73cb95793074fc3548f4780", new Class[]{Context.class}, String.class);
        }
        // Coordinates come first, then four Wi-Fi fields, the operator split in two, and a closing
        // "-"; the section always ends with '|'.
        StringBuilder sb = new StringBuilder(128);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        sb.append(getLongitude()).append('|');
        sb.append(getLatitude()).append('|');
        WifiInfo info = wifi.getConnectionInfo();
        String ssid = info.getSSID();
        // Wi-Fi details are written only when the active network type is Wi-Fi and the SSID is
        // non-empty. Otherwise, placeholders with a connected flag of 0 keep the field count at
        // four.
        if (this.getAccessSubType(context).equalsIgnoreCase("wifi") && !ssid.isEmpty()) {
            // Drops the first and last character, which turns a quoted SSID "home" into home.
            sb.append(ssid.substring(1, ssid.length() - 1)).append('|');
            sb.append(info.getBSSID()).append('|');
            sb.append("1").append('|');
            sb.append(info.getRssi()).append('|');
        } else {
            sb.append("-").append('|');
            sb.append("-").append('|');
            sb.append("0").append('|');//未连接的设置为0
            sb.append("-").append('|');
        }
        String operator = tm.getNetworkOperator();
        if (!operator.isEmpty()) {
            // The operator string is the MCC followed by the MNC, so "46000" splits into "460" and
            // "00". A non-empty string shorter than three characters throws here.
            sb.append(operator.substring(0, 3)).append('|');
            sb.append(operator.substring(3)).append('|');
        } else {
            sb.append("-").append('|');
            sb.append("-").append('|');
        }

        sb.append("-").append('|');
        return sb.toString();
    }

    private int getLevel() {
        return batteryLevel;
    }

    private int getScale() {
        return batteryScale;
    }

    private int getStatus() {
        return batteryStatus;
    }

    private int getPlugged() {
        return batteryPlugged;
    }

    /**
     * Called only from BatteryReceiver.onReceive, which passes level and scale raw and status and
     * plugged already mapped to 0 or 1.
     */
    private void setLevel(int level) {
        batteryLevel = level;
    }

    private void setScale(int scale) {
        batteryScale = scale;
    }

    private void setStatus(int status) {
        batteryStatus = status;
    }

    private void setPlugged(int plugged) {
        batteryPlugged = plugged;
    }

    private int boolean2Integer(boolean value) {
        return value ? 1 : 0;
    }

    private double getLongitude() {
        return 0.0;
    }


    private double getLatitude() {
        return 0.0;
    }

    /**
     * Computes total size, not free space, of the data partition as block count times block size,
     * formatted by fileSize.
     */
    private String getTotalInternalMemorySize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c27a5835fb4d7a147bae3221f9c2b3b2", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c27a5835fb4d7a147bae3221f9c2b3b2", new Class[0], String.class);
        }
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The int results of getBlockSize and getBlockCount are widened to long before the
        // multiply, so sizes over 2 GB do not wrap.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return fileSize(totalBlocks * blockSize);
    }

    /**
     * Does the same computation for the primary external storage, but only when it is mounted;
     * otherwise it returns "".
     */
    private String getTotalExternalMemorySize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd3c90b8e662c6d8b2636c497967eb8a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd3c90b8e662c6d8b2636c497967eb8a", new Class[0], String.class);
        }
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return fileSize(totalBlocks * blockSize);
        }
        return "";
    }


    /**
     * Returns "arm" or "x86" from the first line starting with "Processor" or "model name",
     * whichever comes first. It returns "" if neither appears or the file cannot be read, and
     * getHWEquipmentInfo then extracts only the core count.
     */
    private String getCpuInfoType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a859a8988498672d066732516f398708", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a859a8988498672d066732516f398708", new Class[0], String.class);
        }
        String type = "";
        try {
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String inLine;
            while ((inLine = bufReader.readLine()) != null) {
                if (inLine.startsWith("Processor")) {
                    type = "arm";
                    break;
                } else if (inLine.startsWith("model name")) {
                    type = "x86";
                    break;
                }
            }
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Divides by 1024 at most three times with integer truncation and appends the last unit
     * reached. For example, 500 gives "500" with no unit, 2048 gives "2KB", and 68719476736
     * becomes 67108864 KB, then 65536 MB, then "64GB". Values of 1024 GB and more stay in GB, such
     * as "2048GB".
     */
    private String fileSize(long size) {
        if (PatchProxy.isSupport(new Object[]{new Long(size)}, this, changeQuickRedirect, false, "b760ef3be3045394ff4eb278e77f5336", 4611686018427387904L, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(size)}, this, changeQuickRedirect, false, "b760ef3be3045394ff4eb278e77f5336", new Class[]{Long.TYPE}, String.class);
        }
        long KILOBYTE = 1024;
        String unit = "";
        if (size >= KILOBYTE) {
            unit = "KB";
            size = size / KILOBYTE;
        } else {
            return "" + size;
        }

        if (size >= KILOBYTE) {
            unit = "MB";
            size /= KILOBYTE;
        } else {
            return size + unit;
        }

        if (size >= KILOBYTE) {
            unit = "GB";
            size /= KILOBYTE;
        }

        return size + unit;
    }

    /**
     * Maps the active network to "wifi", "2G", "3G" or "4G". No active network gives the text
     * "null", and other network types or unlisted mobile subtypes give "". getLocationInfo
     * compares the result with "wifi", and startCollection later turns "null" into "-".
     */
    private String getAccessSubType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0681a0d7f14cce674f5efc1d30063ef5", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0681a0d7f14cce674f5efc1d30063ef5", new Class[]{Context.class}, String.class);
        }
        String access_subtype = "";

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            access_subtype = "null";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            access_subtype = "wifi";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = netInfo.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                access_subtype = "2G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                access_subtype = "3G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                access_subtype = "4G";
            } else {
                // Mobile subtypes not named above, such as HSPA or HSUPA, land here and produce an
                // empty field.
                access_subtype = "";
            }
        }

        return access_subtype;
    }

}
