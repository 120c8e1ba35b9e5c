package com.meituan.passport.mtui.oauth;

import android.text.TextUtils;

import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;

import java.util.ArrayList;
import java.util.List;

/** The third-party logins that a login page offers: the app's (its OAuth hook), less the page's own. */
public enum OAuthCenter {
    INSTANCE;

    public List<OAuthItem> getoAuthItems(LoginRecord.LoginType pageType) {
        OAuthHook hook = PassportPlugins.getInstance().getOAuthHook();
        List<OAuthItem> items = new ArrayList<>();
        if (hook == null || hook.getOAuthItems() == null) {
            return items;
        }
        for (OAuthItem item : hook.getOAuthItems()) {
            if (!TextUtils.equals(item.type, pageType.getType())) {
                items.add(item);
            }
        }
        return items;
    }

    /** A third-party login's type as the statistics name it (uniqueCode). */
    public enum OAuthType {
        WEIXIN("weixin", "wx"),
        TENCENT("tencent", "qq"),
        CHINA_MOBILE("china_mobile", "cmcc"),
        UNKNOWN("", "-999");

        public final String type;
        public final String uniqueCode;

        OAuthType(String type, String uniqueCode) {
            this.type = type;
            this.uniqueCode = uniqueCode;
        }

        public static OAuthType from(String type) {
            for (OAuthType oAuthType : values()) {
                if (oAuthType.type.equals(type)) {
                    return oAuthType;
                }
            }
            return UNKNOWN;
        }
    }
}
