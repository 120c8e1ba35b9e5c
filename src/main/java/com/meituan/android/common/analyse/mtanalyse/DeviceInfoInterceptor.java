/*
 * Fills each analytics event map with device facts: an id, a client type tag, the model, the OS
 * release, the screen size and the network kind. process calls getDeviceId, getScreenInfo and
 * getNetWork, which read system services, settings or display metrics through the Context stored
 * at construction, so that context must be set before process runs. Every method first asks
 * PatchProxy.isSupport whether the call should be dispatched, and if so returns
 * PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class DeviceInfoInterceptor implements AnalyseInterceptor {
    /**
     * Static, so shared by all instances, and handed to every PatchProxy.isSupport and
     * accessDispatch call; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the connectivity, telephony and wifi services, the content resolver and the
     * display metrics used by the lookup methods.
     */
    public Context mContext;


    /**
     * When the call is dispatched it returns before the context is stored, leaving mContext null.
     */
    public DeviceInfoInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0b7fe8927c68aa93f5e94f55382243c4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0b7fe8927c68aa93f5e94f55382243c4", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mContext = context;
    }

    @Override
    public void process(Map<String, Object> event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "167fd61b72559842a7f113c447b927c9", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "167fd61b72559842a7f113c447b927c9", new Class[]{Map.class}, Void.TYPE);
            return;
        }

        // Map.put replaces any value already under these keys, and the device id is recomputed on
        // every call rather than cached.
        event.put("did", getDeviceId());
        event.put("ct", "android");
        event.put("dm", Build.MODEL);
        event.put("os", Build.VERSION.RELEASE);
        event.put("sc", getScreenInfo());
        event.put("net", getNetWork());
    }

    public String getOperator(TelephonyManager telephonyManager) {
        if (PatchProxy.isSupport(new Object[]{telephonyManager}, this, changeQuickRedirect, false, "51c742287fe2c45da037e6b5897cf9a0", 4611686018427387904L, new Class[]{TelephonyManager.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{telephonyManager}, this, changeQuickRedirect, false, "51c742287fe2c45da037e6b5897cf9a0", new Class[]{TelephonyManager.class}, String.class);
        }

        String operator = telephonyManager.getSimOperator();
        // contains accepts "460" anywhere in the string, but the code then reads characters 3 and
        // 4: "46001" yields "01" and the first name. Any other code, a null operator or one
        // without "460" gives "".
        if (operator != null && operator.contains("460")) {
            String code = operator.substring(3, 5);
            if ("01".equals(code)) {
                return "中国联通";
            } else if ("03".equals(code)) {
                return "中国电信";
            } else if ("00".equals(code) || "02".equals(code)) {
                return "中国移动";
            }
            return "";
        }
        return "";
    }

    public String getNetWork() {
        String ret = "";
        ConnectivityManager connectivityManager;
        // The check comes after the locals are declared, so a dispatched call returns before ret
        // or the manager is used.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fc522909821771a85030217f601ff6e", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fc522909821771a85030217f601ff6e", new Class[0], String.class);
        }
        // Any failure here, such as a null service, is printed and leaves ret empty; an active
        // network that is neither wifi nor mobile also gives "".
        try {
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    ret = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ret = "MOBILE";
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ret;
    }

    public String getScreenInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b8fe00c2269b7d1a537c60fe8d8428f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b8fe00c2269b7d1a537c60fe8d8428f", new Class[0], String.class);
        }

        DisplayMetrics displaysMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displaysMetrics.widthPixels;
        int screenHeight = displaysMetrics.heightPixels;
        // Height comes first: a portrait display 1080 pixels wide and 1920 high gives "1920*1080".
        return screenHeight + "*" + screenWidth;
    }

    /**
     * Prefers the trimmed telephony device id. Otherwise it hashes several device properties and
     * returns the first 15 uppercase hex digits of the MD5. It returns "DeviceId0" if hashing is
     * unavailable or anything other than the telephony id lookup throws.
     */
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc1e62b514e88683064ccb3e8d22fbff", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc1e62b514e88683064ccb3e8d22fbff", new Class[0], String.class);
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiImei = null;
            try {
                // A null service or a thrown lookup leaves the id null, which isEmpty below treats
                // the same as an empty id, so both fall through to hashing.
                imeiImei = telephonyManager == null ? null : telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(imeiImei)) {
                imeiImei = imeiImei.trim();
                return imeiImei;
            }
            // Pseudo-Unique-ID
            String pseudoId = "35"
                    + Build.BOARD.length() % 10 + Build.BRAND.length()
                    % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length()
                    % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length()
                    % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length()
                    % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length()
                    % 10 + Build.TAGS.length() % 10 + Build.TYPE.length()
                    % 10 + Build.USER.length() % 10;
            // The pseudo id above is "35" followed by thirteen single digits, each a Build
            // string's length mod 10, so it is always 15 characters; a 12-character BOARD
            // contributes the digit 2.
            String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            String macAdd = null;
            // getting MacAddress
            WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                try {
                    // A failure in getConnectionInfo or getMacAddress is printed and leaves macAdd
                    // null rather than aborting the hash.
                    macAdd = wifiMgr.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String btAdd = null;

            // String concatenation turns null parts into the text "null". btAdd is always null,
            // and so is the id when the telephony service is missing or the id lookup throws, so
            // that text is part of the hashed input.
            String combined = imeiImei + pseudoId + androidId + macAdd + btAdd;

            // Get md5
            MessageDigest mdInst = null;
            try {
                mdInst = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // A missing MD5 provider leaves mdInst null, which skips hashing and ends at the
                // "DeviceId0" return.
                e.printStackTrace();
            }
            byte[] md5bytes = null;
            if (mdInst != null) {
                mdInst.update(combined.getBytes(), 0, combined.length());
                md5bytes = mdInst.digest();
            }
            if (md5bytes != null) {
                StringBuilder deviceIdBuilder = new StringBuilder();
                for (byte md5byte : md5bytes) {
                    int ib = md5byte & 0xFF;
                    // Pads bytes below 16 with a zero so each byte gives exactly two digits: byte
                    // 10 gives "0a", and byte -1 masks to 255 and gives "ff".
                    if (ib <= 0xF) {
                        deviceIdBuilder.append('0');
                    }
                    deviceIdBuilder.append(Integer.toHexString(ib));
                }

                imeiImei = deviceIdBuilder.toString().toUpperCase();
                // The 16-byte MD5 digest gives 32 hex digits, so this always cuts the uppercased
                // string to its first 15.
                if (imeiImei.length() > 15) {
                    imeiImei = imeiImei.substring(0, 15);
                }
                imeiImei = imeiImei.trim();
                return imeiImei;
            }
        } catch (Exception exception) {
        }
        return "DeviceId0";
    }
}
