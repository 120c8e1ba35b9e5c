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
