/*
 * Wraps a PersistentCookieJar and rebuilds it whenever the key from CaptureFactory.getCurrentKey
 * changes. Every ClearableCookieJar call runs that check first, so cookies are saved, loaded and
 * cleared through the jar built for the current key.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.Global;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class UserPrivateClearableCookieJar implements ClearableCookieJar {

    private PersistentCookieJar cookieJar;
    private String userId;

    public UserPrivateClearableCookieJar() {
        refreshCookieJar();
    }

    private void refreshCookieJar() {
        String userId = CaptureFactory.getCurrentKey();
        // TextUtils.equals treats two nulls as equal. A rebuilt jar starts with a fresh
        // SetCookieCache filled from the persistor, so the old jar's in-memory session cookies are
        // dropped.
        if (!TextUtils.equals(this.userId, userId)) {
            this.userId = userId;
            SharedPreferences preferences = Global.getBaiduCookiePreferences();
            cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(preferences));
        }

    }

    @Override
    public void clear() {
        refreshCookieJar();
        cookieJar.clear();
    }

    @Override
    public void clearSession() {
        refreshCookieJar();
        cookieJar.clearSession();
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
        refreshCookieJar();
        cookieJar.saveFromResponse(httpUrl, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        refreshCookieJar();
        return cookieJar.loadForRequest(httpUrl);
    }
}
