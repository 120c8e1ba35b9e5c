/*
 * Turns the data of a webview-init result into browser cookies. handleResult casts the result data
 * to WebViewCookie and, when that yields an object, builds five cookies from it (city id, uuid,
 * network, token and location) and hands each to CookieUtils.setCookieForAllDomains. Each builder
 * returns null when its source field is empty or unset. Lifetimes differ: 3640 days for city and
 * uuid, one day for network, one hour for location, and no explicit max age for token.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpCookie;

/**
 * to set cookies
 */
public class WebviewInitResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WebviewInitResponseHandler(final JsBridge bridge) {
        super(bridge);
    }

    @Override
    public void handleResult(final JsNativeCommandResult result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3958)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 3958);
            return;
        }
        if (result == null) {
            return;
        }
        final WebViewCookie cookie = castIfAssignable(result.getData(), WebViewCookie.class);
        // Cookies are written only when the cast yields a non-null WebViewCookie; otherwise the
        // call ends with nothing set.
        if (cookie != null) {
            CookieUtils.setCookieForAllDomains(buildCityCookie(cookie));
            CookieUtils.setCookieForAllDomains(buildUuidCookie(cookie));
            CookieUtils.setCookieForAllDomains(buildNetworkCookie(cookie));
            CookieUtils.setCookieForAllDomains(buildTokenCookie(cookie));
            CookieUtils.setCookieForAllDomains(buildLatLngCookie(cookie));
        }
    }

    /**
     * The token cookie is built only for a non-empty token. Without setMaxAge, java.net.HttpCookie
     * keeps its default max age of -1, so the cookie lasts until the session ends rather than for
     * a fixed time.
     */
    private HttpCookie buildTokenCookie(WebViewCookie cookie) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, false, 3959)) {
            return (HttpCookie) PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, false, 3959);
        }
        HttpCookie httpCookie = null;
        if (cookie != null && !TextUtils.isEmpty(cookie.getToken())) {
            httpCookie = new HttpCookie("token", cookie.getToken());
        }
        return httpCookie;
    }

    private HttpCookie buildUuidCookie(WebViewCookie cookie) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, false, 3960)) {
            return (HttpCookie) PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, false, 3960);
        }
        HttpCookie httpCookie = null;
        if (cookie != null && !TextUtils.isEmpty(cookie.getUuid())) {
            httpCookie = new HttpCookie("uuid", cookie.getUuid());
            // 86400 seconds per day times 3640 days is 314,496,000 seconds, about ten years; the
            // product fits in an int, so it does not overflow before setMaxAge.
            httpCookie.setMaxAge(86400 * 3640);
        }
        return httpCookie;
    }

    private HttpCookie buildCityCookie(WebViewCookie cookie) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, false, 3961)) {
            return (HttpCookie) PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, false, 3961);
        }
        HttpCookie httpCookie = null;
        // A cityId still at CITY_ID_UNSET (-1) means no city was given, so no cookie is built. Any
        // other value, including 0, is written as its decimal string; for example, 10 becomes
        // "10".
        if (cookie != null && cookie.getCityId() != WebViewCookie.CITY_ID_UNSET) {
            httpCookie = new HttpCookie("cityid", cookie.getCityId() + "");
            httpCookie.setMaxAge(86400 * 3640);
        }
        return httpCookie;
    }

    private HttpCookie buildLatLngCookie(WebViewCookie cookie) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, false, 3962)) {
            return (HttpCookie) PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, false, 3962);
        }
        HttpCookie httpCookie = null;
        // Only latitude is checked; longitude and accuracy are joined as they are. Latitude
        // "12.5", longitude "45.0" and accuracy "20" give "12.5,45.0,20", and a missing accuracy
        // appears as the text "null".
        if (cookie != null && !TextUtils.isEmpty(cookie.getLatitude())) {
            httpCookie = new HttpCookie("latlng", cookie.getLatitude() + "," + cookie.getLongitude() + "," + cookie.getAccuracy());
            // The location cookie expires after 3600 seconds, one hour, the shortest of the five.
            httpCookie.setMaxAge(3600);
        }
        return httpCookie;
    }

    private HttpCookie buildNetworkCookie(WebViewCookie cookie) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, false, 3963)) {
            return (HttpCookie) PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, false, 3963);
        }
        HttpCookie httpCookie = null;
        if (cookie != null && !TextUtils.isEmpty(cookie.getNetwork())) {
            httpCookie = new HttpCookie("network", cookie.getNetwork());
            // The network cookie lasts 86400 seconds, one day.
            httpCookie.setMaxAge(86400);
        }
        return httpCookie;
    }

    /**
     * The payload of a webview-init result, read only through its getters by the cookie builders.
     * The location values are strings, so they reach the cookie text without any number
     * formatting.
     */
    public static class WebViewCookie {

        String latitude;
        String longitude;
        String accuracy;
        String network;
        /**
         * buildCityCookie compares cityId against this value. cityId takes it when a WebViewCookie
         * is created, and because the field is static and transient it is not per-instance data.
         */
        public static transient int CITY_ID_UNSET = -1;
        long cityId = CITY_ID_UNSET;
        String uuid;
        String token;

        public String getUuid() {
            return uuid;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public String getNetwork() {
            return network;
        }

        public long getCityId() {
            return cityId;
        }

        public String getToken() {
            return token;
        }
    }
}
