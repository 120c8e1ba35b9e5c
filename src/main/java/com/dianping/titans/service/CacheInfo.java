/*
 * Records metadata for one cached entry (key, hit count, content hash, timestamp, headers, scope
 * and group) in a Gson-mapped form that toString and CacheInfoSerializer turn into JSON. Instances
 * are assembled through the nested Builder, whose headers step merges response headers into the
 * map and derives the hash from them. The constructor sets every string to empty and headers to an
 * empty HashMap, so fields the builder never touches start as empty values rather than null.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class CacheInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("key")
    @Expose
    public String key;

    /**
     * Starts at 0, and nothing in this class changes it.
     */
    @SerializedName("hitCount")
    @Expose
    public int hitCount;

    /**
     * 关联的缓存内容的hash值
     */
    @SerializedName("hash")
    @Expose
    public String hash;

    /**
     * Stays at 0 unless Builder.stamp sets it.
     */
    @SerializedName("stamp")
    @Expose
    public long stamp;

    /**
     * The map grows with each Builder.headers call, because mergeHeaders adds entries instead of
     * replacing the map.
     */
    @SerializedName("headers")
    @Expose
    public Map<String, String> headers;

    @SerializedName("scope")
    @Expose
    public String scope;

    @SerializedName("group")
    @Expose
    public String group;

    public CacheInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46f6b83aaf27b3cf5409b1cfa9e3ba36", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46f6b83aaf27b3cf5409b1cfa9e3ba36"
            );
            return;
        }
        key = "";
        scope = "";
        group = "";
        hitCount = 0;
        hash = "";
        headers = new HashMap<>();
    }

    /**
     * Merges the new headers, then rescans the whole map, so the hash can also come from headers
     * added by an earlier call.
     */
    private void mergeHeaders(Map<String, String> newHeaders) {
        if (PatchProxy.isSupport(new Object[]{newHeaders}, this, changeQuickRedirect, false, "a19a19f445d7a60ac727266c180395b0", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[]{newHeaders}, this, changeQuickRedirect, false, "a19a19f445d7a60ac727266c180395b0"
            );
            return;
        }
        // A null argument adds nothing, but the rescan still runs over the headers already held.
        if (newHeaders != null) {
            headers.putAll(newHeaders);
        }
        String hash = null;
        String eTag = null;
        String lastModify = null;
        // Names are matched ignoring case. If the map holds the same name in two casings, the
        // value seen last in HashMap iteration wins, and that order is not fixed.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            String name = header.getKey();
            if ("x-titansx-hash".equalsIgnoreCase(name)) {
                hash = header.getValue();
            } else if ("etag".equalsIgnoreCase(name)) {
                eTag = header.getValue();
            } else if ("last-modified".equalsIgnoreCase(name)) {
                lastModify = header.getValue();
            }
        }
        // Priority is x-titansx-hash, then ETag, then Last-Modified, with empty values skipped.
        // For example, an empty x-titansx-hash plus ETag "abc" gives hash "abc". If all three are
        // empty or absent, the previous hash is kept.
        if (!TextUtils.isEmpty(hash)) {
            this.hash = hash;
        }else if (!TextUtils.isEmpty(eTag)) {
            this.hash = eTag;
        }else if (!TextUtils.isEmpty(lastModify)) {
            this.hash = lastModify;
        }
    }

    @Override
    public String toString() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82ff791f1d80b9eca50664ae19a36db5", 4611686018427387904L
        )) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82ff791f1d80b9eca50664ae19a36db5"
            );
        }
        // Produces the same JSON form that CacheInfoSerializer.serialize produces.
        return Util.toJson(this);
    }

    /**
     * Wraps a single CacheInfo and changes it in place. build returns that same instance, so
     * builder calls made after build still change the returned object.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CacheInfo info;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "896ef431c9ec317d0e95bb95f53b6fd8", 4611686018427387904L
            )) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "896ef431c9ec317d0e95bb95f53b6fd8"
                );
                return;
            }
            info = new CacheInfo();
        }

        public Builder stamp(long stampTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(stampTime)}, this, changeQuickRedirect, false, "e22416e0ca05324801d000bca37512ae", 4611686018427387904L
            )) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Long(stampTime)}, this, changeQuickRedirect, false, "e22416e0ca05324801d000bca37512ae"
                );
            }
            info.stamp = stampTime;
            return this;
        }

        /**
         * Delegates to mergeHeaders, so repeated calls add to the headers and may replace the
         * hash.
         */
        public Builder headers(Map<String, String> headers) {
            if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, "5d7df5dccb228e3d71920e2a955ed726", 4611686018427387904L
            )) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, "5d7df5dccb228e3d71920e2a955ed726"
                );
            }
            info.mergeHeaders(headers);
            return this;
        }

        public Builder scope(String scope) {
            info.scope = scope;
            return this;
        }

        public Builder group(String group) {
            info.group = group;
            return this;
        }

        /**
         * The key comes from FileUtil.getCacheKey, using the url and the hasProto flag.
         */
        public Builder key(String url, boolean hasProto) {
            // The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
            if (PatchProxy.isSupport(new Object[]{url, new Byte(hasProto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a89764aa41f4275c7c80d147dc3302df", 4611686018427387904L
            )) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{url, new Byte(hasProto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a89764aa41f4275c7c80d147dc3302df"
                );
            }
            info.key = FileUtil.getCacheKey(url, hasProto);
            return this;
        }

        public CacheInfo build() {
            return info;
        }
    }

}
