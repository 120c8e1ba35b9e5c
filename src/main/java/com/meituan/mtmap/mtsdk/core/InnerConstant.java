/*
 * Holds shared constants for the map core: the US locale, tracking event keys, and a helper that
 * builds an error JSON string.
 */
package com.meituan.mtmap.mtsdk.core;

import java.util.Locale;

public final class InnerConstant {

    public static final Locale LOCALE_US = Locale.US;

    /**
     * Key for sniffer business
     */
    public static final class SNIFFER_Type {
        public static String mapInitSuccess = "MAP_INIT_SUCCESS";
        public static String mapCreateSuccess = "MAP_CREATE_SUCCESS";
        public static String exception = "Exception";
    }

    /**
     * Wraps err into a JSON object string under "msg", together with fixed mtmap_version and
     * render_version fields.
     */
    public static String buildErrorJson(String err) {
        return "{\"msg\":\"" + err + "\", "
            + "\"mtmap_version\":\"v0.24.0\", "
            + "\"render_version\":\"v[]\"}";
    }

}
