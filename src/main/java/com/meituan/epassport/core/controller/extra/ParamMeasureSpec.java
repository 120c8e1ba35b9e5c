/*
 * Packs login-page options into one int: bit 0 tenant input, bit 1 mobile, bit 2 international
 * code, bit 3 merchant-number login, bits 4–5 the login type, bit 10 set by computeLoginFlags, and
 * bits 11–13 read by the predicates. computeLoginFlags builds the int from the current theme and
 * then calls applyLoginType. The static readers decode single bits or the type field for the pager
 * adapter.
 */
package com.meituan.epassport.core.controller.extra;

import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

/**
 * SDK启动组件的综合属性，通过一个int中的位标志来表示。
 */
public class ParamMeasureSpec {

    /**
     * 从综合属性中取出登录方式
     *
     * @param flags 综合属性
     */
    public static EPassportTheme.LoginType toLoginType(int flags) {
        // Masks bits 4–5 (value 48); e.g. 1075 & 48 = 48 gives MOBILE_ACCOUNT, and a cleared field
        // gives ACCOUNT.
        switch (flags & (3 << 4)) {
            case 1 << 4:
                return EPassportTheme.LoginType.MOBILE;
            case 2 << 4:
                return EPassportTheme.LoginType.ACCOUNT_MOBILE;
            case 3 << 4:
                return EPassportTheme.LoginType.MOBILE_ACCOUNT;
            case 0:
                return EPassportTheme.LoginType.ACCOUNT;
            default:
                return EPassportTheme.LoginType.ACCOUNT_MOBILE;
        }
    }

    /**
     * The OR cases set type bits without clearing any, so a type already in flags merges with the
     * theme's; e.g. bit 5 already set plus a MOBILE theme gives 48, which is MOBILE_ACCOUNT. Only
     * ACCOUNT clears bits 4–5. computeLoginFlags passes flags with both bits clear.
     */
    public static int applyLoginType(int flags) {
        switch (BizThemeManager.theme.getLoginType()) {
            case ACCOUNT_MOBILE:
                return flags | 2 << 4;
            case MOBILE:
                return flags | 1 << 4;
            case MOBILE_ACCOUNT:
                return flags | 3 << 4;
            case ACCOUNT:
                return flags & ~(3 << 4);
            default:
                return flags | 2 << 4;
        }
    }

    public static final int[] FLAG_VALUES = {0, (1 << 0),
            (1 << 1) | (1 << 3), (1 << 0) | (1 << 1) | (1 << 3),
            (1 << 2) | (1 << 3), (1 << 0) | (1 << 2) | (1 << 3), 103};

    /**
     * 组件综合属性
     */
    public static int computeLoginFlags() {
        // Example: tenant input and mobile shown give 1|2 = 3, adding bit 10 gives 1027, and a
        // MOBILE_ACCOUNT theme then adds 48 for 1075.
        int storeFlags = 0x00;
        if (BizThemeManager.theme.isShowTenantInput()) {
            storeFlags |= 1 << 0;
        }
        if (BizThemeManager.theme.showInterCode()) {
            storeFlags |= 1 << 2;
        }
        if (BizThemeManager.theme.showMobile()) {
            storeFlags |= 1 << 1;
        }
        if (BizThemeManager.theme.isMerchantNumberLogin()) {
            storeFlags |= 1 << 3;
        }
        // Set unconditionally, and applyLoginType only touches bits 4–5, so isTenantEnabled is
        // false for every result of this method.
        storeFlags |= 1 << 10;
        // 配置登录方式
        return applyLoginType(storeFlags);
    }

    public static boolean hasAccountFlag(int loginFlags) {
        return (loginFlags & (1 << 0)) != 0;
    }

    public static boolean hasInternationalFlag(int loginFlags) {
        return (loginFlags & (1 << 2)) != 0;
    }

    public static boolean isWaiMaiLogin(int loginFlags) {
        return (loginFlags & (1 << 13)) != 0;
    }

    public static boolean isTenantEnabled(int loginFlags) {
        // Inverted sense: true only when bit 10 is clear.
        return (loginFlags & (1 << 10)) == 0;
    }

    public static boolean isExtraFlag11Set(int loginFlags) {
        return (loginFlags & (1 << 11)) != 0;
    }

    public static boolean isExtraFlag12Set(int loginFlags) {
        return (loginFlags & (1 << 12)) != 0;
    }

    /** A mode without the account flag has no account input, so the account type plays no part. */
    public static boolean ignoresAccountType(int loginFlags) {
        return !hasAccountFlag(loginFlags);
    }
}
