// Stand-in for the risk-verification SDK's plug-in registry: keeps the hooks the app registers
// (device fingerprint, network environment) for the verification pages to read.
package com.meituan.android.yoda.plugins;

public class YodaPlugins {
    private static final YodaPlugins INSTANCE = new YodaPlugins();
    private FingerPrintHook fingerPrintHook;
    private NetEnvHook netEnvHook;

    public static YodaPlugins b() {
        return INSTANCE;
    }

    public static YodaPlugins a() {
        return INSTANCE;
    }

    public static YodaPlugins getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return e();
    }

    /** The address of the verification's web pages: the verification server (yoda.host). */
    public String e() {
        String host = System.getProperty("yoda.host", "https://verify.example/");
        return host.endsWith("/") ? host : host + "/";
    }

    public void a(FingerPrintHook hook) {
        fingerPrintHook = hook;
    }

    public void a(NetEnvHook hook) {
        netEnvHook = hook;
    }

    public FingerPrintHook getFingerPrintHook() {
        return fingerPrintHook;
    }

    public NetEnvHook getNetEnvHook() {
        return netEnvHook;
    }

    /** The server environment that the app chose through its hook, or null without one. */
    public String getCustomValue() {
        return netEnvHook == null ? null : String.valueOf(netEnvHook.getNetEnv());
    }

    /** The environment of the given number, when the app chose none. */
    public String getDefaultValue(int env) {
        return String.valueOf(env);
    }
}
