package com.meituan.android.paybase.config;

import android.content.Context;
import android.location.Location;

import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;

/**
 * What the host app tells the base pay library: its context, identity, session and device.
 * The app implements the lettered members; the named ones read them.
 */
public interface PayBaseProvider {
    /** The application context. */
    Context a();

    /** The app's name. */
    String c();

    /** The platform name. */
    String d();

    /** The channel. */
    String e();

    /** The last location, or null. */
    Location f();

    /** The city id. */
    String g();

    /** The uuid. */
    String h();

    /** The user id. */
    String i();

    /** The device id. */
    String j();

    /** The OS version. */
    String k();

    /** The app's version name. */
    String l();

    /** The app's version code. */
    int m();

    /** The campaign. */
    String n();

    /** The device fingerprint. */
    String o();

    /** The user's token, empty when logged out. */
    String p();

    /** The extra parameters. */
    String q();

    /** The image loader. */
    PayBaseImageLoaderInterface r();

    default Context getApplicationContext() {
        return a();
    }

    default PayBaseImageLoaderInterface getImageLoader() {
        return r();
    }

    /** The pay server's base URL: the system property pay.host, else the default server. */
    default String getHost() {
        return PayBaseConfig.getHost();
    }

    /** The last location as "latitude,longitude", or null when there is none. */
    default String getLocation() {
        Location location = f();
        return location == null ? null : location.getLatitude() + "," + location.getLongitude();
    }

    default String b() {
        return getHost();
    }

    /**
     * Reports one request to the network monitor: when, which command, the network and tunnel,
     * the answer's code, the bytes sent and received, how long it took (ms) and the server's
     * address. The app has no monitor of its own, so it goes to the Cat log as the command's code.
     */
    default void reportCommand(long time, String command, int network, int tunnel, int code, int requestBytes,
                   int responseBytes, int responseTime, String ip) {
        com.meituan.android.paybase.common.analyse.cat.CatUtils.logRate(command, code);
    }

    default String getAppName() {
        return c();
    }

    default String getPlatform() {
        return d();
    }

    default String getChannel() {
        return e();
    }

    default String getUuid() {
        return h();
    }

    default String getDeviceId() {
        return j();
    }

    default String getOsVersion() {
        return k();
    }

    default String getAppVersion() {
        return l();
    }

    /** The version code, sent as utm_term. */
    default int getUtmTerm() {
        return m();
    }

    default String getCampaign() {
        return n();
    }

    default String getUserToken() {
        return p();
    }
}
