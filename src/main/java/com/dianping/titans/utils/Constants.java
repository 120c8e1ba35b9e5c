package com.dianping.titans.utils;

/** Settings of the web container. */
public final class Constants {
    /** Where the offline bundle server answers update checks; the environment may point it elsewhere. */
    public static String BUNDLE_SERVER_URL = "https://bundle-server.example/bundles/v2";

    private Constants() {
    }
}
