/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.debug.holder;

import android.util.Log;

/** Holds the printer of React Native's debug overlay; with no overlay here it prints to the log. */
public class PrinterHolder {
    private static final Printer PRINTER = new Printer();

    public static Printer a() {
        return PRINTER;
    }

    public static class Printer {
        public void a(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
