/* Stand-in for the risk-verification SDK's UI configuration entrance: no business has customised
 * the pages here, so it answers the SDK's own theme and defaults. */
package com.meituan.android.yoda.config.ui;

import com.meituan.android.yoda.R;

public final class UIConfigEntrance {
    private static final UIConfigEntrance INSTANCE = new UIConfigEntrance();

    private UIConfigEntrance() {
    }

    public static UIConfigEntrance getInstance() {
        return INSTANCE;
    }

    public static UIConfigEntrance get() {
        return INSTANCE;
    }

    public static UIConfigEntrance a() {
        return INSTANCE;
    }

    /** The colour of links in the pages' text. */
    public int l() {
        return getButtonTextColor();
    }

    /** Whether the pages keep the SDK's own style; no business changed it. */
    public boolean isDefaultStyle() {
        return true;
    }

    /** The colour of the icons, the text buttons and the tips: the SDK's theme colour. */
    public int getIconColor() {
        return getButtonTextColor();
    }

    public int getTipTextColor() {
        return getButtonTextColor();
    }

    public int getTextColor() {
        return getButtonTextColor();
    }

    public int getThemeColor() {
        return getButtonTextColor();
    }

    public int getLoadingColor() {
        return getButtonTextColor();
    }

    public int getProgressColor() {
        return getButtonTextColor();
    }

    /** Whether the pages keep the SDK's own theme; no business changed it. */
    public boolean isDefaultTheme() {
        return true;
    }

    /** The title of the verification pages: none configured. */
    public String getPageTitle() {
        return null;
    }

    public int getThemeResId() {
        return R.style.YodaBase_Theme;
    }

    /** Whether a business gave the inputs its own background; none did. */
    public boolean isBackgroundCustomized() {
        return false;
    }

    /** The configured cursor colour, -1 when none is configured. */
    public int getCursorColor() {
        return -1;
    }

    /** The colour of the dialogs' text buttons: the SDK's theme colour. */
    public int getButtonTextColor() {
        return 0xFF06C1AE;
    }
}
