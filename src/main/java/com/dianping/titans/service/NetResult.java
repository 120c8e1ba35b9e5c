/*
 * Plain data holders for offline-bundle JSON. Their fields are marked @Expose for Gson, and
 * toString renders each object as JSON through Util.toJson. OfflineBundleResult wraps a status and
 * a list of OfflineBundle, and an OfflineBundle may carry an OfflineBundleDiff.
 * OfflineBundleResponseInfo describes one entry of a bundle's bundle.json and converts itself into
 * the CacheInfo and ServiceConfig objects used by the parser and the cache.
 */
package com.dianping.titans.service;

import com.google.gson.annotations.Expose;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetResult {

    static class OfflineBundleResponseInfo {

        @Expose
        public boolean noQuery;

        @Expose
        public String scope;

        @Expose
        public String group;

        @Expose
        public String url;

        @Expose
        public long stamp;

        // Map<key, value>
        @Expose
        public Map<String, String> headers;

        public OfflineBundleResponseInfo() {
            // Starts with an empty map, so a freshly constructed object passes a non-null map to
            // both converters.
            headers = new HashMap<>();
        }

        @Override
        public String toString() {
            return Util.toJson(this);
        }

        public CacheInfo asCacheInfo() {
            // Copies all six fields; the cache key is built from url together with noQuery.
            return new CacheInfo.Builder().key(url, noQuery)
                    .scope(scope).group(group).headers(headers).stamp(stamp).build();
        }

        public ServiceConfig asServiceConfig() {
            // Unlike asCacheInfo, this keeps only url, noQuery and headers, dropping scope, group
            // and stamp.
            return new ServiceConfig.Builder()
                    .setFile(UriUtil.b(url)).setNoQuery(noQuery).addHeaders(headers).build();
        }
    }

    static class OfflineBundleResult {

        @Expose
        public int status;

        @Expose
        public List<OfflineBundle> result;

        @Override
        public String toString() {
            return Util.toJson(this);
        }
    }

    static class OfflineBundle {

        @Expose
        public String scope;

        @Expose
        public String group;

        @Expose
        public String url;

        @Expose
        public long size;

        @Expose
        public String hash;

        @Expose
        public String zip0Hash;

        @Expose
        public int status;

        @Expose
        public OfflineBundleDiff diff;

        @Override
        public String toString() {
            return Util.toJson(this);
        }
    }

    static class OfflineBundleDiff {

        @Expose
        public long size;

        @Expose
        public String url;

        @Expose
        public String hash;

        @Override
        public String toString() {
            return Util.toJson(this);
        }
    }

}
