/*
 * Stand-in for the passport SDK's record of the last login (the package is not in the sources):
 * the account, its country code and the way it logged in, kept in the app's preferences. Nothing
 * in the sources writes it, so it holds none unless a test puts one there.
 */
package com.meituan.passport.mtui.login;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginRecord {
    static final String PREFS = "passport_login_record";
    private final SharedPreferences prefs;

    private LoginRecord(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LoginRecord getInstance(Context context) {
        return new LoginRecord(context);
    }

    public String getAccount() {
        return prefs.getString("account", null);
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public LoginType getLoginType() {
        return getLoginType(false);
    }

    public String getCountryCode() {
        return prefs.getString("countryCode", null);
    }

    /** The way of the last login (withOAuth: whether a third-party login may count; none is kept here). */
    public LoginType getLoginType(boolean withOAuth) {
        return LoginType.from(prefs.getString("loginType", null));
    }

    public void setLoginType(LoginType loginType) {
        prefs.edit().putString("loginType", loginType.getType()).apply();
    }

    /** The ways to log in, by the page type that names them. */
    public enum LoginType {
        DYNAMIC("dynamic"),
        ACCOUNT("account"),
        CHINA_MOBILE("china_mobile"),
        UNKNOWN("");

        private final String type;

        LoginType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return type;
        }

        public static LoginType from(String type) {
            for (LoginType loginType : values()) {
                if (loginType.type.equals(type)) {
                    return loginType;
                }
            }
            return UNKNOWN;
        }
    }
}
