/*
 * Everything lives in one private SharedPreferences file: the user as Gson JSON under one key, and
 * beside it the token times as absolute epoch seconds. The same file holds the last login name, a
 * newline-joined history of at most five names, a tenant-bound flag and one password entry per
 * login name. Reads parse the JSON anew each time, so a change to a returned User persists only
 * through saveUser, which also recomputes both times. Many public methods are aliases of one
 * implementation, so callers using different names share the same stored values.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage of the older SDK generation: the signed-in user with its tokens and their refresh and
 * expiry times (seconds), the login names used on this device, and the passwords kept for them.
 */
public class BizPersistUtil {

    private static final String PREFS = "epassport_biz";
    private static final String KEY_USER = "user";
    private static final String KEY_REFRESH_TIME = "token_refresh_time";
    private static final String KEY_EXPIRE_TIME = "token_expire_time";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_HISTORY = "login_history";
    private static final String KEY_TENANT_BOUND = "tenant_bound";
    /**
     * The full key is this prefix plus the login name, so each login keeps at most one password.
     */
    private static final String KEY_PASSWORD = "password_";
    /**
     * Maximum number of names kept in the login history; older ones are dropped from the end.
     */
    private static final int HISTORY_SIZE = 5;
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, User user) {
        if (user == null) {
            return;
        }
        // Turns the user's relative refreshIn and expireIn into absolute seconds; for example, now
        // = 1,000,000 and refreshIn = 3600 store a refresh time of 1,003,600.
        long now = System.currentTimeMillis() / 1000;
        // apply writes to disk in the background but updates the in-memory copy at once, so an
        // immediate getUser already sees this user.
        prefs(context).edit().putString(KEY_USER, GSON.toJson(user))
                .putLong(KEY_REFRESH_TIME, now + user.getRefreshIn())
                .putLong(KEY_EXPIRE_TIME, now + user.getExpireIn()).apply();
    }

    public static User getUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        // Null when no user is saved; otherwise a new User object on every call.
        return json == null ? null : GSON.fromJson(json, User.class);
    }

    public static void clearUser(Context context) {
        // Only the user and its two times are removed; the login name, history, tenant flag and
        // kept passwords stay.
        prefs(context).edit().remove(KEY_USER).remove(KEY_REFRESH_TIME).remove(KEY_EXPIRE_TIME).apply();
    }

    public static String getAccessToken(Context context) {
        User user = getUser(context);
        return user == null ? null : user.getAccessToken();
    }

    public static String getRefreshToken(Context context) {
        User user = getUser(context);
        return user == null ? null : user.getRefreshToken();
    }

    public static long getTokenRefreshTime(Context context) {
        // 0 when no user was saved or after clearUser.
        return prefs(context).getLong(KEY_REFRESH_TIME, 0);
    }

    public static long getTokenExpireTime(Context context) {
        return prefs(context).getLong(KEY_EXPIRE_TIME, 0);
    }

    /** Keeps the refreshed tokens and their times on the stored user. */
    public static void saveRefreshToken(Context context, RefreshToken refreshToken) {
        User user = getUser(context);
        AccessToken token = refreshToken == null ? null : refreshToken.getToken();
        // Nothing changes without both a stored user and a token in the refresh result.
        if (user == null || token == null) {
            return;
        }
        user.setAccessToken(token.getAccessToken());
        user.setRefreshToken(token.getRefreshToken());
        user.setExpireIn(token.getExpireIn());
        user.setRefreshIn(token.getRefreshIn());
        // Saving again restarts both times from the current second, using the new refreshIn and
        // expireIn.
        saveUser(context, user);
    }

    public static String getPartKey(Context context) {
        User user = getUser(context);
        return user == null ? null : user.getPartKey();
    }

    /** The tenant that prefills the login form: the signed-in part key while the tenant is bound. */
    public static String getTenant(Context context) {
        // Null unless the bound flag is set and a user is stored.
        return prefs(context).getBoolean(KEY_TENANT_BOUND, false) ? getPartKey(context) : null;
    }

    public static String getPartName(Context context) {
        return getTenant(context);
    }

    public static void bindTenantId(Context context) {
        prefs(context).edit().putBoolean(KEY_TENANT_BOUND, true).apply();
    }

    public static void unbindTenantId(Context context) {
        prefs(context).edit().putBoolean(KEY_TENANT_BOUND, false).apply();
    }

    public static int getWeakPassword(Context context) {
        User user = getUser(context);
        // 0 when no user is stored.
        return user == null ? 0 : user.getIsWeakPassword();
    }

    public static int getWeakPasswordStatus(Context context) {
        return getWeakPassword(context);
    }

    public static void setWeakPasswordStatus(Context context, int status) {
        User user = getUser(context);
        // Without a stored user the status is dropped; setLoginFlag and savePasswordState write
        // this same field.
        if (user != null) {
            user.setIsWeakPassword(status);
            saveUser(context, user);
        }
    }

    public static void setLoginFlag(Context context, int status) {
        setWeakPasswordStatus(context, status);
    }

    public static void savePasswordState(Context context, int status) {
        setWeakPasswordStatus(context, status);
    }

    /** The login name signed in last; it also heads the login history. */
    public static void saveLogin(Context context, String login) {
        if (TextUtils.isEmpty(login)) {
            return;
        }
        List<String> history = readHistory(context);
        // Removing first keeps each name once: [a,b,c,d,e] saving c gives [c,a,b,d,e]; saving f
        // gives [f,a,b,c,d,e], which the loop trims to [f,a,b,c,d].
        history.remove(login);
        history.add(0, login);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        // Joined with newlines here and split on the same separator in readHistory.
        prefs(context).edit().putString(KEY_LOGIN, login).putString(KEY_HISTORY, TextUtils.join("\n", history)).apply();
    }

    public static void saveLastLogin(Context context, String login) {
        saveLogin(context, login);
    }

    public static void saveAccountHistory(Context context, String login) {
        saveLogin(context, login);
    }

    /** A changed account name replaces the signed-in one. */
    public static void saveAccount(Context context, String login) {
        User user = getUser(context);
        if (user != null) {
            user.setLogin(login);
            saveUser(context, user);
        }
        // The name goes into the history even when no user is stored.
        saveLogin(context, login);
    }

    public static String getLogin(Context context) {
        return prefs(context).getString(KEY_LOGIN, null);
    }

    /** Login names, the latest first; null when none was saved. */
    public static List<String> getLoginHistory(Context context) {
        List<String> history = readHistory(context);
        // An empty history becomes null, so callers must check for null.
        return history.isEmpty() ? null : history;
    }

    public static List<String> getAccountHistory(Context context) {
        return getLoginHistory(context);
    }

    public static List<String> getSavedUserNames(Context context) {
        return getLoginHistory(context);
    }

    private static List<String> readHistory(Context context) {
        // With no stored history the default "" splits into one empty string, which the check
        // below drops, giving an empty list.
        String joined = prefs(context).getString(KEY_HISTORY, "");
        List<String> history = new ArrayList<>();
        for (String login : joined.split("\n")) {
            if (!login.isEmpty()) {
                history.add(login);
            }
        }
        return history;
    }

    /** Keeps the password of a login only when the user asked to remember it. */
    public static void saveAccountInfo(Context context, AccountLoginInfo info) {
        if (info == null || info.getLogin() == null) {
            return;
        }
        String key = KEY_PASSWORD + info.getLogin();
        // The password is kept as the text of its toString only when remembering is on and a
        // password is given; otherwise any password kept for that login is removed.
        if (info.getRememberPwd() != 0 && info.getPassword() != null) {
            prefs(context).edit().putString(key, info.getPassword().toString()).apply();
        } else {
            prefs(context).edit().remove(key).apply();
        }
    }

    public static void saveAccountLoginInfo(Context context, AccountLoginInfo info) {
        saveAccountInfo(context, info);
    }

    public static AccountSavingInfo getAccountSavingInfo(Context context, String login) {
        String password = prefs(context).getString(KEY_PASSWORD + login, null);
        // The remember flag is always 1 here, because a password is stored only when remembering
        // was on.
        return password == null ? null : new AccountSavingInfo(password, 1);
    }
}
