package com.meituan.passport.plugins;

/**
 * The hooks that the app registers at start (PassportConfigManager) and that the passport SDK
 * asks for when it needs the app's location, fingerprint, network, images, OAuth ids or web pages.
 */
public class PassportPlugins {
    private static final PassportPlugins INSTANCE = new PassportPlugins();

    private LocationHook locationHook;
    private FingerPrintHook fingerPrintHook;
    private RestAdapterHook restAdapterHook;
    private ImageDownloadHook imageDownloadHook;
    private OAuthHook oAuthHook;
    private KNBHook knbHook;
    private AppInfoHook appInfoHook;
    private UUIDHook uuidHook;
    private OperatorHook operatorHook;
    private OperatorHook operatorHookV2;
    private OperatorHook mobileOperatorHook;
    private OperatorHook unicomOperatorHook;
    private OperatorHook unicomOperatorHookV2;
    private OperatorHook telecomOperatorHook;
    private final AnalysisHook analysisHook = new AnalysisHook();

    public static PassportPlugins a() {
        return INSTANCE;
    }

    public static PassportPlugins getInstance() {
        return INSTANCE;
    }

    public void a(LocationHook hook) {
        locationHook = hook;
    }

    public void a(FingerPrintHook hook) {
        fingerPrintHook = hook;
    }

    public void a(RestAdapterHook hook) {
        restAdapterHook = hook;
    }

    public void a(ImageDownloadHook hook) {
        imageDownloadHook = hook;
    }

    public void a(OAuthHook hook) {
        oAuthHook = hook;
    }

    public void a(KNBHook hook) {
        knbHook = hook;
    }

    public void a(AppInfoHook hook) {
        appInfoHook = hook;
    }

    public void a(UUIDHook hook) {
        uuidHook = hook;
    }

    public LocationHook getLocationHook() {
        return locationHook;
    }

    public FingerPrintHook getFingerPrintHook() {
        return fingerPrintHook;
    }

    public RestAdapterHook getRestAdapterHook() {
        return restAdapterHook;
    }

    public ImageDownloadHook getImageDownloadHook() {
        return imageDownloadHook;
    }

    public OAuthHook getOAuthHook() {
        return oAuthHook;
    }

    public KNBHook getKNBHook() {
        return knbHook;
    }

    /** The app's information: its own hook, else what the package says (PackageAppInfoHook). */
    public AppInfoHook getAppInfoHook() {
        if (appInfoHook == null) {
            appInfoHook = new PackageAppInfoHook();
        }
        return appInfoHook;
    }

    public UUIDHook getUUIDHook() {
        return uuidHook;
    }

    public AnalysisHook getAnalysisHook() {
        return analysisHook;
    }

    /** The app's carrier one-key login keys: China Mobile, Unicom (old and new SDK), Telecom. */
    public void setOperatorHooks(OperatorHook mobile, OperatorHook unicom, OperatorHook unicomV2, OperatorHook telecom) {
        mobileOperatorHook = mobile;
        unicomOperatorHook = unicom;
        unicomOperatorHookV2 = unicomV2;
        telecomOperatorHook = telecom;
    }

    public OperatorHook getMobileOperatorHook() {
        return mobileOperatorHook;
    }

    public OperatorHook getUnicomOperatorHook() {
        return unicomOperatorHook;
    }

    public OperatorHook getUnicomOperatorHookV2() {
        return unicomOperatorHookV2;
    }

    public OperatorHook getTelecomOperatorHook() {
        return telecomOperatorHook;
    }

    /** The hook of the SIM's carrier, set once the client is set up with its keys. */
    public void setOperatorHook(OperatorHook hook) {
        operatorHook = hook;
    }

    public OperatorHook getOperatorHook() {
        return operatorHook;
    }

    public void setOperatorHookV2(OperatorHook hook) {
        operatorHookV2 = hook;
    }

    public OperatorHook getOperatorHookV2() {
        return operatorHookV2;
    }
}
