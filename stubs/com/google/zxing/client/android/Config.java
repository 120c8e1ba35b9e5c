// Stand-in for the scanner module's settings (the module is not served).
package com.google.zxing.client.android;

public final class Config {
    /** Whether the light sensor may switch the torch; off unless the app turns it on. */
    public static boolean lightSensorEnabled;

    private Config() {
    }

    /** The name of a decoder thread. */
    public static String a(String name) {
        return "Code-" + name;
    }
}
