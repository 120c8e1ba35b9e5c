package com.meituan.android.paycommon.lib.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;
import com.meituan.android.paybase.login.LoginInterface;

/**
 * What the host app tells the pay screens: identity, session, device, codes drawn as images,
 * its login and its request metrics. The app implements the lettered members; the named ones
 * read them.
 */
public interface MTPayProvider {

    /** Theme resources that a host may restyle. */
    enum ResourceId {
        CASHIER__MAIN_COLOR, CASHIER__SUBBTN_BG, CASHIER__SUBBTN_TEXT_COLOR, CASHIER__CBOX_CREDIT,
        WALLET__HEAD_CONTAINER_BG, BARCODE_ALTER_COLOR, BARCODE_BG_GRADIENT_START,
        BARCODE_BG_GRADIENT_END, BARCODE_CONFIG_ICON, BARCODE_REFRESH_ICON, BARCODE_RETURN_ICON,
        BARCODE_TITLE_COLOR
    }

    /** A barcode of the content at the size. */
    Bitmap a(String content, int width, int height);

    /** A QR code of the content at the size. */
    Bitmap b(String content, int width, int height);

    /** The app id. */
    String d();

    /** The platform name. */
    String e();

    /** The channel. */
    String f();

    /** The last location, or null. */
    Location g();

    /** The city id. */
    String h();

    /** The uuid. */
    String i();

    /** The user id. */
    String j();

    /** The device id. */
    String k();

    /** The vendor name. */
    String l();

    /** The app's version name. */
    String m();

    /** The app's version code. */
    int n();

    /** The campaign source. */
    String o();

    /** The device fingerprint. */
    String p();

    /** The user's token. */
    String q();

    /** The WeChat app id. */
    String r();

    /** The image loader. */
    PayBaseImageLoaderInterface v();

    /** The app's login. */
    LoginInterface w();

    /** Reports one request's metrics. */
    void a(long time, String command, int network, int tunnel, int code, int requestBytes,
           int responseBytes, int responseTime, String ip);

    default Context a() {
        return MTPayConfig.getContext();
    }

    default String getUserId() {
        return j();
    }

    default String getUserToken() {
        return q();
    }

    default String getFingerprint() {
        return p();
    }

    default String getDeviceFingerprint() {
        return p();
    }

    default String getWechatAppId() {
        return r();
    }

    default PayBaseImageLoaderInterface getImageLoader() {
        return v();
    }

    /** Extra request parameters that a host adds; none by default. */
    default String getExtraParam() {
        return null;
    }

    default Bitmap createBarcodeBitmap(String content, int width, int height) {
        return a(content, width, height);
    }

    default Bitmap createQrCodeBitmap(String content, int width, int height) {
        return b(content, width, height);
    }

    default String getRequestExtra() {
        return getExtraParam();
    }

    /** The alias of the system fingerprint key of fingerprint pay. */
    default String getFingerprintKeyAlias() {
        return "mtpay_fingerprint_" + getUserId();
    }

    default String getRequestExtras() {
        return getExtraParam();
    }

    default String getExtraParams() {
        return getExtraParam();
    }

    default String getExtraConfig() {
        return getExtraParam();
    }

    default String getConfigParam() {
        return getExtraParam();
    }

    default String getCommonParam() {
        return getExtraParam();
    }

    default String getRiskParams() {
        return getExtraParam();
    }

    default String getPayCodeSettingParam() {
        return getExtraParam();
    }
}
