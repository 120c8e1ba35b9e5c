/*
 * Holds every option the screens read through BizThemeManager, as package-private fields that code
 * in this package reads directly. The Builder creates one theme at construction, and each setter
 * writes into it and returns the Builder for chaining. build hands back that same object, so a
 * setter called after build still changes the built theme. Fields with no Builder setter keep
 * their initial values here.
 */
package com.meituan.epassport.base.theme;

import android.content.Context;
import android.view.View;

import com.meituan.epassport.base.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The styling and options of the SDK's screens, set once at install through the Builder.
 * Colours are ARGB values; backgrounds and icons are resource ids.
 */
public class EPassportTheme {
    int themeId = -1;
    /**
     * Each colour's top byte is FF, which makes it fully opaque.
     */
    int themeColor = 0xFFFFB000;
    int textColor = 0xFF333333;
    int backgroundColor = 0xFFFFFFFF;
    /**
     * Unlike the colour fields, these hold drawable resource ids.
     */
    int buttonBackground = R.drawable.epassport_default_btn_bg;
    int toolbarBackground = 0xFFFFFFFF;
    /**
     * Has no initializer, so it is 0, which as an ARGB colour is fully transparent.
     */
    int toolbarTitleColor;
    int checkboxBackground = R.drawable.epassport_privacy_checkbox;
    int selectedIconRes = R.drawable.epassport_list_selected;
    int backIconRes = R.drawable.epassport_ic_back;
    String findAccountTips;
    LoginType loginType = LoginType.ACCOUNT_MOBILE;
    boolean rememberPassword;
    boolean showRegister = true;
    boolean showPhoneInactive;
    /**
     * LinkedHashMap keeps links in the order addPrivacyLink added them. Adding the same text again
     * replaces its listener but keeps its first position.
     */
    Map<String, View.OnClickListener> privacyLinks = new LinkedHashMap<>();
    String privacySeparator = "、";
    int privacyLinkColor = 0xFF0A70F5;
    Map<String, View.OnClickListener> alternatePrivacyLinks = new LinkedHashMap<>();
    String alternatePrivacySeparator = "、";
    int alternatePrivacyLinkColor = 0xFF0A70F5;

    public int getThemeId() {
        return themeId;
    }

    public int getToolbarBackground() {
        return toolbarBackground;
    }

    public int getToolbarTitleColor() {
        return toolbarTitleColor;
    }

    public static class Builder {
        private final EPassportTheme theme = new EPassportTheme();

        /**
         * The context is neither stored nor read, so null works, as BizThemeManager's default
         * shows.
         */
        public Builder(Context context) {
        }

        public Builder setThemeColor(int color) {
            theme.themeColor = color;
            return this;
        }

        public Builder setButtonBackground(int drawableRes) {
            theme.buttonBackground = drawableRes;
            return this;
        }

        public Builder setLoginType(LoginType loginType) {
            theme.loginType = loginType;
            return this;
        }

        public Builder addPrivacyLink(String text, View.OnClickListener listener) {
            theme.privacyLinks.put(text, listener);
            return this;
        }

        public Builder setRememberPassword(boolean rememberPassword) {
            theme.rememberPassword = rememberPassword;
            return this;
        }

        public Builder setShowRegister(boolean showRegister) {
            theme.showRegister = showRegister;
            return this;
        }

        /**
         * Returns the builder's own instance, so calling build twice returns the same object.
         */
        public EPassportTheme build() {
            return theme;
        }
    }
}
