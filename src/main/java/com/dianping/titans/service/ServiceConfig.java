/*
 * Holds one offline-resource rule, read from JSON under the serialized names below, saying which
 * request URLs it covers and how to serve them. match first compares the URL's path with file,
 * case-insensitively, and otherwise searches the URL with the urlRegular pattern, which getPattern
 * compiles on first use and keeps. isValid compares a cached entry's hash with the rule's hash.
 * Builder fills a fresh instance in code, and toString turns the rule back into JSON through Util
 * for logging.
 */
package com.dianping.titans.service;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public final class ServiceConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    //regular expression
    @Expose
    @SerializedName("url")
    public String urlRegular;
    //mime type
    @Expose
    @SerializedName("mime")
    public String mime;
    //asset file
    @Expose
    @SerializedName("file")
    public String file;
    //header
    @Expose
    @SerializedName("headers")
    public Map<String, String> headers;
    /**
     * With no SerializedName, the JSON key is the field name "scope"; ServiceWorker's
     * tryLoadOffline uses it to pick the cache directory and the cache record.
     */
    @Expose
    public String scope;
    @Expose
    @SerializedName("noQuery")
    public boolean noQuery;
    // md5
    @Expose
    @SerializedName("hash")
    public String hash;
    /**
     * Compiled form of urlRegular, kept after the first successful getPattern call.
     */
    private Pattern mPattern;

    /**
     * headers starts as an empty map so Builder.addHeaders can putAll into it without a null
     * check.
     */
    public ServiceConfig() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b");
        } else {
            headers = new HashMap<>();
        }
    }

    public String getUrlRegular() {
        return urlRegular;
    }

    public String getMime() {
        return mime;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isNoQuery() {
        return noQuery;
    }

    private Pattern getPattern() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461", 4611686018427387904L)) {
            return (Pattern) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461");
        }
        // Stays null while urlRegular is null or empty, so compilation is tried again on each
        // call; an invalid expression throws, and match catches that.
        if (mPattern == null && !TextUtils.isEmpty(urlRegular)) {
            mPattern = Pattern.compile(urlRegular);
        }
        return mPattern;
    }

    //role：When cache file exists but has no hash value in config, assume hash is same
    public boolean isValid(final CacheInfo cacheInfo) {
        // A null or empty rule hash accepts any cached entry; otherwise case is ignored, so "ABC1"
        // and "abc1" agree. When hash is set, cacheInfo must be non-null, since its hash field is
        // read directly.
        Object[] objects = {cacheInfo};
        ChangeQuickRedirect changeQuickRedirect = ServiceConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d");
        }
        if (!TextUtils.isEmpty(hash)) {
            if (ServiceWorkerManager.DEBUG) {
                Log.d("knb_sw", "cache valid: hash check " + hash.equalsIgnoreCase(cacheInfo.hash)
                        + "\ninfo: " + cacheInfo.toString() + "\nrule: " + toString());
            }

            return hash.equalsIgnoreCase(cacheInfo.hash);
        }
        return true;
    }

    public boolean match(String url) {
        Object[] objects = {url};
        ChangeQuickRedirect changeQuickRedirect = ServiceConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8");
        }
        try {

            // With the query stripped, both the file comparison and the pattern ignore parameters
            // such as ?v=2.
            if (noQuery) {
                url = UriUtil.removeQuery(url);
            }

            if (!TextUtils.isEmpty(file)) {
                String path = UriUtil.getPath(url);
                if (file.equalsIgnoreCase(path)) {
                    return true;
                }
            }

            final Pattern pattern = getPattern();

            if (pattern == null) {
                return false;
            }

            final Matcher matcher = pattern.matcher(url);
            return matcher.find();

        } catch (Throwable e) {
            // Any failure while getting the path or matching counts as no match; the stack trace
            // is logged only in debug builds.
            if (KNBWebManager.isDebug()) {
                Log.e("knb_sw", null, e);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81");
        }
        return Util.toJson(this);
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * build returns this same instance, not a copy, so setters called after build still change
         * the returned rule.
         */
        private ServiceConfig config;

        public Builder() {
            Object[] objects = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1");
            } else {
                config = new ServiceConfig();
            }
        }

        public Builder addHeaders(Map<String, String> headers) {
            Object[] objects = {headers};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "64b5067a97f0b4da72ec485edab9c8f0", 4611686018427387904L)) {
                return (Builder)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "64b5067a97f0b4da72ec485edab9c8f0");
            }
            // Headers are merged into the existing map: a null map is ignored, and a repeated key
            // keeps the later value.
            if (headers != null) {
                config.headers.putAll(headers);
            }
            return this;
        }

        public Builder setNoQuery(boolean noQuery) {
            config.noQuery = noQuery;
            return this;
        }

        public Builder setFile(String file) {
            config.file = file;
            return this;
        }

        public ServiceConfig build() {
            return config;
        }
    }
}
