package com.meituan.passport.mtui.oauth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.mtui.R;
import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;

import java.util.ArrayList;
import java.util.List;

/** The third-party logins that a login page offers: the app's (its OAuth hook), less the page's own. */
public enum OAuthCenter {
    INSTANCE;

    /** A page that shows the third-party logins: its check that the user agreed to the terms. */
    public interface onClickCallback {
        boolean checkAgreement(String event);
    }

    /**
     * Shows the row of third-party logins (OAuthFragment) in the page's passport_oauth_container,
     * less the page's own way (pageType).
     */
    public void initOAuthLogin(Fragment page, String pageType, onClickCallback callback) {
        View root = page.getView();
        if (root == null || root.findViewById(R.id.passport_oauth_container) == null) {
            return;
        }
        OAuthFragment row = new OAuthFragment();
        Bundle arguments = new Bundle();
        arguments.putString("arg_fragment_type", pageType);
        row.setArguments(arguments);
        page.getChildFragmentManager().beginTransaction().replace(R.id.passport_oauth_container, row).commit();
    }

    /** The same as isOAuthEnabled. */
    public boolean isSupported(LoginRecord.LoginType pageType) {
        return isOAuthEnabled(pageType);
    }

    /** Whether the page of that login way offers any third-party login. */
    public boolean isOAuthEnabled(LoginRecord.LoginType pageType) {
        return !getoAuthItems(pageType).isEmpty();
    }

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
