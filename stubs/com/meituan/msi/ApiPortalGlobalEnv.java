/* Stand-in for the MSI API portal's global environment (not served; the portal runs container
   APIs that can't run here): keeps the application context and the app value provider. */
package com.meituan.msi;

import android.app.Application;
import android.content.Context;

import com.meituan.msi.provider.MsiProvider;

public final class ApiPortalGlobalEnv {
    private static volatile Context context;
    private static volatile MsiProvider provider;

    private ApiPortalGlobalEnv() {
    }

    public static void a(Application app) {
        context = app;
    }

    public static void a(Application app, MsiProvider msiProvider) {
        context = app;
        provider = msiProvider;
    }

    public static Context a() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static MsiProvider b() {
        return provider;
    }
}
