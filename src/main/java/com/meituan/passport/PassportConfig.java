package com.meituan.passport;

/**
 * The passport SDK's settings that the app sets once at start (PassportConfigManager) and that
 * the SDK's screens and services read.
 */
public class PassportConfig {
    private static final PassportConfig INSTANCE = new PassportConfig();

    private boolean switchedOn;
    private String appKey;
    private boolean faceCollectEnabled;
    private boolean shortCode;
    private boolean accountMergeEnabled;
    private boolean checkboxAreaClickable;
    private boolean tipViewAsClickArea;
    private boolean centerTips;

    public static PassportConfig p() {
        return INSTANCE;
    }

    /** The switch the app turns on at start. */
    public PassportConfig a(boolean on) {
        switchedOn = on;
        return this;
    }

    /** The app key the app registered with the passport server. */
    public PassportConfig a(String key) {
        appKey = key;
        return this;
    }

    /** Whether a login may go on to face collection (FaceUtil). */
    public static boolean n() {
        return INSTANCE.faceCollectEnabled;
    }

    /** 4-digit texted codes instead of 6. */
    public static boolean useShortCode() {
        return INSTANCE.shortCode;
    }

    public static boolean isAccountMergeEnabled() {
        return INSTANCE.accountMergeEnabled;
    }

    public static boolean isCheckboxAreaClickable() {
        return INSTANCE.checkboxAreaClickable;
    }

    public static boolean useTipViewAsClickArea() {
        return INSTANCE.tipViewAsClickArea;
    }

    public static boolean useCenterTips() {
        return INSTANCE.centerTips;
    }
}
