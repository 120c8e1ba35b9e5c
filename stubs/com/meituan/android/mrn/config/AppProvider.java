/* Stand-in for the MRN container's configuration holder: the members that the project calls. */
package com.meituan.android.mrn.config;

/** Holds the host app's provider; null until the host sets one. */
public class AppProvider {
    private static IAppProvider instance;

    public static IAppProvider getInstance() {
        return instance;
    }

    /** The host app registers its provider at start. */
    public static void setInstance(IAppProvider provider) {
        instance = provider;
    }
}
