package com.meituan.passport;

import com.meituan.passport.mtui.MtUIControlerImpl;

/**
 * What the passport login screens show: the app's name and passport app id, the title of the login
 * screen and the switches the app sets at start (PassportConfigManager.initUiConfig).
 */
public class PassportUIConfig {
    private static final PassportUIConfig INSTANCE = new PassportUIConfig();

    private boolean switchB;
    private boolean switchC;
    private boolean switchD;
    private String appId;
    private String appName;
    private String loginTitle;
    private boolean mobileLoginFirst;
    private boolean showOAuthIndex;
    private boolean ssoEnabled = true;
    private boolean showOtherLogin = true;
    private boolean signupEnabled = true;
    private boolean backToMobileAbTest;
    private boolean weixinLoginHidden;
    private boolean showPasswordLogin = true;
    private final IMtUIControler fragmentFactory = new MtUIControlerImpl();

    public static PassportUIConfig E() {
        return INSTANCE;
    }

    /** Makes the pages of the login screen. */
    public static IMtUIControler getFragmentFactory() {
        return INSTANCE.fragmentFactory;
    }

    /** Whether the first page offers the third-party logins (else it asks for the mobile number). */
    public static boolean isShowOAuthIndex() {
        return INSTANCE.showOAuthIndex;
    }

    /** Whether the first page offers the accounts of the maker's other apps on the phone. */
    public static boolean isSsoEnabled() {
        return INSTANCE.ssoEnabled;
    }

    /** Whether the first page has the "other ways to log in" button. */
    public static boolean isShowOtherLogin() {
        return INSTANCE.showOtherLogin;
    }

    public static boolean isOtherLoginEnabled() {
        return INSTANCE.showOtherLogin;
    }

    /** Whether the login screen offers to sign up. */
    public static boolean isSignupEnabled() {
        return INSTANCE.signupEnabled;
    }

    /** Whether back on the code and mobile login pages returns to the mobile A/B test page. */
    public static boolean isBackToMobileAbTestEnabled() {
        return INSTANCE.backToMobileAbTest;
    }

    /** Whether the code login page offers the password login. */
    public static boolean isShowPasswordLogin() {
        return INSTANCE.showPasswordLogin;
    }

    public static boolean isWeixinLoginHidden() {
        return INSTANCE.weixinLoginHidden;
    }

    /** Whether a mobile-number login page comes before the account-password page. */
    public static boolean isMobileLoginFirst() {
        return INSTANCE.mobileLoginFirst;
    }

    public PassportUIConfig b(boolean on) {
        switchB = on;
        return this;
    }

    public PassportUIConfig c(boolean on) {
        switchC = on;
        return this;
    }

    public PassportUIConfig d(boolean on) {
        switchD = on;
        return this;
    }

    /** The passport app id. */
    public PassportUIConfig b(String id) {
        appId = id;
        return this;
    }

    /** The app's name, shown on the login screen. */
    public PassportUIConfig c(String name) {
        appName = name;
        return this;
    }

    /** The title of the login screen. */
    public PassportUIConfig d(String title) {
        loginTitle = title;
        return this;
    }

    /** The passport app id the app set at start. */
    public static String getAppId() {
        return INSTANCE.appId;
    }

    public static String getAppName() {
        return INSTANCE.appName;
    }

    public static String getLoginTitle() {
        return INSTANCE.loginTitle;
    }
}
