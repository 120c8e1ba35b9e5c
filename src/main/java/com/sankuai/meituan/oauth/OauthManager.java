/*
 * Keeps one Oauth per platform key ("sina", "tencent", "renren"), built once inside the
 * process-wide singleton. Each platform's sign-in result is stored as a JSON string in a private
 * SharedPreferences file under that key. parseOauthResult turns a redirect URL into a result and
 * saves it. getOauthResult and getToken read the result back, and isAuthorized checks its token
 * and expiry against the clock.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The third-party platforms that a user can sign in with, and the results of those sign-ins, kept
 * per platform. A platform's app key and redirect address are the manifest's meta-data
 * (TYPE_APP_KEY, TYPE_REDIRECT_URL, the type in upper case), and so is the address that a share is
 * posted to (TYPE_SHARE_URL).
 */
public class OauthManager {
    /**
     * Built from the application context, so no Activity passed to getInstance is kept alive.
     */
    private static OauthManager instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final Map<String, Oauth> platforms = new HashMap<>();

    private OauthManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("oauth_results", Context.MODE_PRIVATE);
        add(context, "sina", "新浪微博", "all", "https://api.weibo.com/oauth2/authorize");
        add(context, "tencent", "QQ", "get_user_info", "https://graph.qq.com/oauth2.0/authorize");
        add(context, "renren", "人人网", "publish_share", "https://graph.renren.com/oauth/authorize");
    }

    private void add(Context context, String type, String title, String scope, String authorizeUrl) {
        // For example, "tencent" reads the meta-data TENCENT_APP_KEY and TENCENT_REDIRECT_URL.
        String prefix = type.toUpperCase();
        platforms.put(type, new Oauth(type, title, ManifestUtil.metaData(context, prefix + "_APP_KEY"),
                ManifestUtil.metaData(context, prefix + "_REDIRECT_URL"), scope, authorizeUrl));
    }

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized OauthManager getInstance(Context context) {
        if (instance == null) {
            instance = new OauthManager(context.getApplicationContext());
        }
        return instance;
    }

    public Oauth getOauth(String type) {
        // Null for a type that was not registered in the constructor.
        return platforms.get(type);
    }

    public String getLoginUrl(String type) {
        // An unregistered type has no entry, so this call throws NullPointerException.
        return platforms.get(type).getLoginUrl();
    }

    public String getShareUrl(String type) {
        // Read from the manifest on every call, not cached with the platforms.
        return ManifestUtil.metaData(context, type.toUpperCase() + "_SHARE_URL");
    }

    /** Whether a sign-in with this platform is kept and its token has not expired. */
    public boolean isAuthorized(String type) {
        OauthResult result = getOauthResult(type);
        // expiredAt is in wall-clock milliseconds; a result saved without expires_in expires at
        // its save time and so is never authorized.
        return result != null && !TextUtils.isEmpty(result.getAccessToken()) && result.getExpiredAt() > System.currentTimeMillis();
    }

    public OauthResult getToken(String type) {
        return getOauthResult(type);
    }

    /** Reads the token that the platform's page put in the redirect's fragment, and keeps it. */
    public OauthResult parseOauthResult(String url, String type) {
        // The fragment is re-parsed as a query so getQueryParameter can split it:
        // "...#access_token=abc&expires_in=3600" yields access_token "abc". A URL with no fragment
        // becomes "?null", and every parameter is then null.
        Uri fragment = Uri.parse("?" + Uri.parse(url).getEncodedFragment());
        OauthResult result = new OauthResult();
        result.setType(type);
        result.setAccessToken(fragment.getQueryParameter("access_token"));
        result.setRefreshToken(fragment.getQueryParameter("refresh_token"));
        result.setUserId(fragment.getQueryParameter("uid"));
        result.setOpenId(fragment.getQueryParameter("openid"));
        result.setScope(fragment.getQueryParameter("scope"));
        String expiresIn = fragment.getQueryParameter("expires_in");
        // expires_in is in seconds, so 3600 gives now + 3,600,000 ms; a non-numeric value throws
        // NumberFormatException before anything is saved.
        result.setExpiredAt(System.currentTimeMillis() + (TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn) * 1000));
        saveOauthResult(result);
        return result;
    }

    public void saveOauthResult(OauthResult result) {
        try {
            // Replaces any earlier result for the same type. JSONObject.put with a null value
            // leaves the key out, and getOauthResult then reads that field back as null.
            prefs.edit().putString(result.getType(), new JSONObject().put("openId", result.getOpenId())
                    .put("userId", result.getUserId()).put("accessToken", result.getAccessToken())
                    .put("refreshToken", result.getRefreshToken()).put("scope", result.getScope())
                    .put("expiredAt", result.getExpiredAt()).toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when no sign-in with this platform is kept. */
    public OauthResult getOauthResult(String type) {
        String saved = prefs.getString(type, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            OauthResult result = new OauthResult();
            result.setType(type);
            result.setOpenId(json.optString("openId", null));
            result.setUserId(json.optString("userId", null));
            result.setAccessToken(json.optString("accessToken", null));
            result.setRefreshToken(json.optString("refreshToken", null));
            result.setScope(json.optString("scope", null));
            // A missing expiredAt reads as 0, which isAuthorized treats as expired.
            result.setExpiredAt(json.optLong("expiredAt"));
            return result;
        } catch (JSONException e) {
            // Stored text that does not parse is treated as no sign-in.
            return null;
        }
    }
}
