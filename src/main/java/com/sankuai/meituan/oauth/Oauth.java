package com.sankuai.meituan.oauth;

import android.net.Uri;

/** One platform's sign-in settings: the app key it gave, where it sends the user back, and its page. */
public class Oauth {
    private final String type;
    private final String title;
    private final String appKey;
    private final String redirectUrl;
    private final String scope;
    private final String authorizeUrl;

    public Oauth(String type, String title, String appKey, String redirectUrl, String scope, String authorizeUrl) {
        this.type = type;
        this.title = title;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.authorizeUrl = authorizeUrl;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    /** The page that signs the user in and sends the token back in the redirect's fragment. */
    public String getLoginUrl() {
        return Uri.parse(authorizeUrl).buildUpon().appendQueryParameter("client_id", appKey)
                .appendQueryParameter("redirect_uri", redirectUrl).appendQueryParameter("response_type", "token")
                .appendQueryParameter("scope", scope).appendQueryParameter("display", "mobile").build().toString();
    }
}
