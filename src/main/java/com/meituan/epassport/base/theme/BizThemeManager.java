/*
 * Gives the screens a single reader of the theme. Every getter reads the static field theme at
 * call time, so assigning a new theme changes what later calls return. Several getters are aliases
 * of one field: getButtonBackground and getButtonBackgroundRes; the two checkbox getters;
 * isRememberPassword and getLoginOption; and the three phone-inactive getters. The default theme
 * passes a null Context, which the Builder never reads.
 */
package com.meituan.epassport.base.theme;

import android.view.View;

import java.util.Map;

/**
 * Reads the installed theme for the SDK's screens. INSTANCE and THEME are the same reader;
 * theme is replaced at install.
 */
public class BizThemeManager {
    public static final BizThemeManager INSTANCE = new BizThemeManager();
    public static final BizThemeManager THEME = INSTANCE;
    /**
     * Public, static and not final, so any code can assign it. No getter checks it for null, so
     * assigning null makes every getter throw NullPointerException.
     */
    public static EPassportTheme theme = new EPassportTheme.Builder(null).build();

    public int getThemeColor() {
        return theme.themeColor;
    }

    public int getTextColor() {
        return theme.textColor;
    }

    public int getBackgroundColor() {
        return theme.backgroundColor;
    }

    /**
     * Returns a drawable resource id, not a colour.
     */
    public int getButtonBackground() {
        return theme.buttonBackground;
    }

    public int getButtonBackgroundRes() {
        return theme.buttonBackground;
    }

    /**
     * Returns a drawable resource id.
     */
    public int getCheckBoxBackground() {
        return theme.checkboxBackground;
    }

    public int getPrivacyCheckboxBackground() {
        return theme.checkboxBackground;
    }

    public int getSelectedIconRes() {
        return theme.selectedIconRes;
    }

    public int getBackIconRes() {
        return theme.backIconRes;
    }

    /** The tip that the find-account screen shows; null for its own text. */
    public String getFindAccountTips() {
        return theme.findAccountTips;
    }

    public LoginType getLoginMode() {
        return theme.loginType;
    }

    public boolean isRememberPassword() {
        return theme.rememberPassword;
    }

    public boolean getLoginOption() {
        return theme.rememberPassword;
    }

    public boolean isShowRegister() {
        return theme.showRegister;
    }

    public boolean isShowPhoneInactive() {
        return theme.showPhoneInactive;
    }

    public boolean isPhoneInactiveVisible() {
        return theme.showPhoneInactive;
    }

    public boolean isPhoneInactiveEnabled() {
        return theme.showPhoneInactive;
    }

    /**
     * Returns the theme's own map, not a copy, so a change made through it shows in later calls.
     * Entries keep the order they were added in.
     */
    public Map<String, View.OnClickListener> getPrivacyLinks() {
        return theme.privacyLinks;
    }

    public String getPrivacySeparator() {
        return theme.privacySeparator;
    }

    /**
     * An ARGB colour value, not a resource id.
     */
    public int getPrivacyLinkColor() {
        return theme.privacyLinkColor;
    }

    public Map<String, View.OnClickListener> getAlternatePrivacyLinks() {
        return theme.alternatePrivacyLinks;
    }

    public String getAlternatePrivacySeparator() {
        return theme.alternatePrivacySeparator;
    }

    public int getAlternatePrivacyLinkColor() {
        return theme.alternatePrivacyLinkColor;
    }
}
