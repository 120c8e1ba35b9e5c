/*
 * Carries the look and behavior settings of the login screens: colors and drawable ids, the login
 * type, title-bar text and click listeners, and feature flags. A caller configures an
 * EPassportTheme.Builder, whose fields start from defaults, and build() hands it to the
 * constructor, which copies the builder values one by one. Some fields never come from the builder
 * and keep their own initial values. After building, only agreementChecked, showKeepPassword,
 * showTenantInput and nonDefaultPartType can change, through their setters. isShowRegister and
 * showMobile derive their answers from rightText and loginType rather than from stored flags.
 */
package com.meituan.epassport.theme;

import android.view.View;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportTheme {

    private int themeColor;
    private int buttonBackground;
    private int secondaryColor;
    private LoginType loginType;
    private boolean autoFinish;
    private boolean showTitle;
    /**
     * Not copied by the constructor: it starts false on each built theme and changes only through
     * setAgreementChecked.
     */
    private boolean agreementChecked;
    private int inputBackground;
    private int backIcon;
    private int listItemBackground;
    private View.OnClickListener leftClickListener;
    private int tipColor;
    private String title;
    private View.OnClickListener rightClickListener;
    /**
     * Opaque white in ARGB. The constructor replaces it with the builder's titleBarColor, which
     * has the same default.
     */
    private int titleBarColor = 0xffffffff;

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public void setAgreementChecked(boolean agreementChecked) {
        this.agreementChecked = agreementChecked;
    }

    public boolean isAgreementChecked() {
        return agreementChecked;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    /**
     * Only the builder fields assigned here reach the theme; agreementChecked, the colors and
     * drawables declared after the getters, and the flags below keep their field initializers. A
     * new builder field needs a line here too, or its value is dropped.
     */
    public EPassportTheme(final Builder builder) {
        this.themeColor = builder.themeColor;
        this.buttonBackground = builder.buttonBackground;
        this.secondaryColor = builder.secondaryColor;
        this.loginType = builder.loginType;
        this.autoFinish = builder.autoFinish;
        this.inputBackground = builder.inputBackground;
        this.backIcon = builder.backIcon;
        this.listItemBackground = builder.listItemBackground;
        this.leftClickListener = builder.leftClickListener;
        this.tipColor = builder.tipColor;
        this.showTitle = builder.showTitle;
        this.title = builder.title;
        this.rightClickListener = builder.rightClickListener;
        this.titleBarColor = builder.titleBarColor;
        this.rightText = builder.rightText;
        this.appLogo = builder.appLogo;
        this.themeId = builder.themeId;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getListItemBackground() {
        return listItemBackground;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public int getInputBackground() {
        return inputBackground;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public int getTipColor() {
        return tipColor;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    /** String id of the action bar's right text (sign-up), -1 for none. */
    private int rightText;
    private int appLogo;
    private int themeId;
    /**
     * These four are fixed resource defaults with no builder setter, so every theme gets the same
     * text, background and checkbox resources.
     */
    private int textColor = R.color.biz_text_color;
    private int backgroundColor = R.color.biz_background;
    private int checkboxCheckedBackground = R.drawable.biz_checkbox_checked;
    private int checkboxUncheckedBackground = R.drawable.biz_checkbox_unchecked;
    private boolean showKeepPassword;
    private boolean showTenantInput;
    /** Set when the app's part type is not the default one: the login then asks for a merchant number. */
    private boolean nonDefaultPartType;
    private boolean clearAccountOnLogout;

    public int getRightText() {
        return rightText;
    }

    public int getAppLogo() {
        return appLogo;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCheckboxCheckedBackground() {
        return checkboxCheckedBackground;
    }

    public int getCheckboxUncheckedBackground() {
        return checkboxUncheckedBackground;
    }

    /** The default dialog style of the platform. */
    public int getDialogTheme() {
        return 0;
    }

    /**
     * With the builder default rightText of -1 this is false. setRightText with any other value, 0
     * included, turns the sign-up entry on.
     */
    public boolean isShowRegister() {
        return rightText != -1;
    }

    public boolean showMobile() {
        // True for MOBILE, ACCOUNT_MOBILE and MOBILE_ACCOUNT and false only for ACCOUNT. A null
        // loginType passed to the builder also yields true.
        return loginType != LoginType.ACCOUNT;
    }

    /** The older generation has no country-code setting: mobile numbers are domestic. */
    public boolean showInterCode() {
        return false;
    }

    public boolean isShowKeepPassword() {
        return showKeepPassword;
    }

    public void setShowKeepPassword(boolean showKeepPassword) {
        this.showKeepPassword = showKeepPassword;
    }

    public boolean isShowTenantInput() {
        return showTenantInput;
    }

    public void setShowTenantInput(boolean showTenantInput) {
        this.showTenantInput = showTenantInput;
    }

    /**
     * Reads nonDefaultPartType, which the constructor never sets, so it is false until
     * setNonDefaultPartType(true) is called.
     */
    public boolean isMerchantNumberLogin() {
        return nonDefaultPartType;
    }

    public void setNonDefaultPartType(boolean nonDefaultPartType) {
        this.nonDefaultPartType = nonDefaultPartType;
    }

    public boolean isClearAccountOnLogout() {
        return clearAccountOnLogout;
    }

    /** The old login screens' optional parts: warning texts, Waimai sign-up hint and style, another-way link, change-account check. All off unless set. */
    private boolean warningEnabled;
    private boolean mobileLoginWarningEnabled;
    private boolean showWarnHint;
    private boolean showWaimaiHint;
    private boolean waimaiTheme;
    private boolean enabled;
    private String anotherWayText;
    private View.OnClickListener anotherWayListener;

    public boolean isWarningEnabled() {
        return warningEnabled;
    }

    public boolean isMobileLoginWarningEnabled() {
        return mobileLoginWarningEnabled;
    }

    public boolean isShowWarnHint() {
        return showWarnHint;
    }

    public boolean isShowWaimaiHint() {
        return showWaimaiHint;
    }

    public boolean isWaimaiTheme() {
        return waimaiTheme;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAnotherWayText() {
        return anotherWayText;
    }

    public View.OnClickListener getAnotherWayListener() {
        return anotherWayListener;
    }

    /**
     * Each setter stores its value and returns this so calls can chain. Fields left unset keep the
     * defaults declared below, and each build() call produces a new EPassportTheme from the
     * current values.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int themeColor = R.color.biz_theme_color;
        private int buttonBackground = R.drawable.biz_default_btn_bg;
        /**
         * The int defaults mix resource ids from R with raw ARGB values such as this 0xffffffff,
         * opaque white. Both kinds pass to the theme unchanged.
         */
        private int secondaryColor = 0xffffffff;

        /**
         * 登陆的类型
         */
        private LoginType loginType = LoginType.ACCOUNT_MOBILE;

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }


        public Builder setButtonBackground(int buttonBackground) {
            this.buttonBackground = buttonBackground;
            return this;
        }

        //设置登录类型
        public Builder setLoginType(LoginType loginType) {
            // This later decides showMobile: only ACCOUNT hides the mobile login, while the
            // default ACCOUNT_MOBILE shows both.
            this.loginType = loginType;
            return this;
        }

        //是否自动关闭登录页
        public Builder setAutoFinish(boolean autoFinish) {
            this.autoFinish = autoFinish;
            return this;
        }

        //输入框背景色
        public Builder setInputBackground(int inputColor) {
            this.inputBackground = inputColor;
            return this;
        }

        //项目背景色
        public Builder setListItemBackground(int itemBackground) {
            this.listItemBackground = itemBackground;
            return this;
        }

        //提示信息颜色
        public Builder setTipColor(int tipColor) {
            this.tipColor = tipColor;
            return this;
        }

        /**
         * Pass a string resource id to show the right text and the sign-up entry; -1, the default,
         * hides it.
         */
        public Builder setRightText(int rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setAppLogo(int appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        public Builder setThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener listener) {
            rightClickListener = listener;
            return this;
        }

        /**
         * -1 is the value isShowRegister tests for, so leaving this untouched means there is no
         * sign-up entry.
         */
        private int rightText = -1;
        private int appLogo;
        /** -1 keeps the screens' own theme. */
        private int themeId = -1;

        public Builder setLeftClickListener(View.OnClickListener listener) {
            leftClickListener = listener;
            return this;
        }

        //是否显示默认标题
        private boolean showTitle = true;
        //页面标题
        private String title;
        //右侧监听器
        private View.OnClickListener rightClickListener;

        private int backIcon = R.drawable.biz_back;

        //输入框背景色
        private int inputBackground = 0xffffffff;
        //项目背景色
        private int listItemBackground = R.drawable.biz_list_item_selected;
        //左侧监听器
        private View.OnClickListener leftClickListener;
        //提示信息颜色
        private int tipColor = 0xffffffff;
        private boolean autoFinish = false;
        private boolean passwordVisible = false;

        private int titleBarColor = 0xffffffff;

        /**
         * When changeQuickRedirect is set and PatchProxy.isSupport accepts, the theme comes from
         * PatchProxy.accessDispatch instead of the constructor.
         */
        public EPassportTheme build() {
            if (changeQuickRedirect != null
                    && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3780)) {
                return (EPassportTheme) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3780);
            }
            return new EPassportTheme(this);
        }
    }

    /**
     * 显示登录信息的类型
     */
    public enum LoginType {
        //普通账户登录
        ACCOUNT,
        //手机短信验证码登录
        MOBILE,
        //普通账户登录,手机短信验证码登录
        ACCOUNT_MOBILE,
        //手机短信验证码登录,普通账户登录
        MOBILE_ACCOUNT;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
