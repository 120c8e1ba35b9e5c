/*
 * Stand-in for the web container library's settings holder (not served by any registry): keeps
 * the user agent of the pages that the container shows.
 */
package com.dianping.titansadapter;

public final class TitansWebManager {
    private static volatile String userAgent;

    private TitansWebManager() {
    }

    /** Called by the container when it sets up a page's web view. */
    public static void setUA(String ua) {
        userAgent = ua;
    }

    public static String getUA() {
        return userAgent;
    }

    /** The same user agent, under the name the container's debug menu reads. */
    public static String getUserAgent() {
        return userAgent;
    }
}
