/*
 * Collects one network call's metrics through a fluent builder and sends them to the monitor
 * service as a single pv3 record. The private constructor copies every field out of the builder
 * through the builder's static getters. report() then derives a host-plus-path key and a scheme
 * category from the URL before forwarding.
 */
package com.sankuai.meituan.mtnetwork.cat;

import android.net.Uri;
import android.text.TextUtils;

public class CatReport {
    public long timestamp = 0;
    public String url;
    public int status;
    public int type;
    public int bytes;
    public int costMs;
    public String extra;

    public static class CatReportBuilder {
        public long timestamp = 0;
        public String url;
        public int status;
        public int type;
        public int bytes;
        public int costMs;
        public String extra;

        public CatReportBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public CatReportBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public CatReportBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public CatReportBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public CatReportBuilder setBytes(int bytes) {
            this.bytes = bytes;
            return this;
        }

        public CatReportBuilder setCostMs(int costMs) {
            this.costMs = costMs;
            return this;
        }

        public CatReport build() {
            return new CatReport(this);
        }

        public static long getTimestamp(CatReportBuilder builder) {
            return builder.timestamp;
        }

        public static String getUrl(CatReportBuilder builder) {
            return builder.url;
        }

        public static int getStatus(CatReportBuilder builder) {
            return builder.status;
        }

        public static int getType(CatReportBuilder builder) {
            return builder.type;
        }

        public static int getBytes(CatReportBuilder builder) {
            return builder.bytes;
        }

        public static int getCostMs(CatReportBuilder builder) {
            return builder.costMs;
        }

        public static String getExtra(CatReportBuilder builder) {
            return builder.extra;
        }
    }

    /**
     * The constructor is private, so reports come only from CatReportBuilder.build; a null builder
     * is rejected with a RuntimeException.
     */
    private CatReport(CatReportBuilder builder) {
        if (builder == null) {
            throw new RuntimeException("builder can not be null!");
        }
        timestamp = CatReportBuilder.getTimestamp(builder);
        url = CatReportBuilder.getUrl(builder);
        status = CatReportBuilder.getStatus(builder);
        type = CatReportBuilder.getType(builder);
        bytes = CatReportBuilder.getBytes(builder);
        costMs = CatReportBuilder.getCostMs(builder);
        extra = CatReportBuilder.getExtra(builder);
    }

    public void report() {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String path = uri.getHost() + uri.getPath();
            int category = 0;
            String schema = uri.getScheme();
            if (null != schema) {
                // Lowercased so that HTTPS and Https also count as https.
                schema = schema.toLowerCase();
            }
            if (null != schema && schema.startsWith("http")) {
                if (TextUtils.equals(schema, "http")) {
                    category = 0;
                } else if (TextUtils.equals(schema, "https")) {
                    category = 1 << 3;
                }
            }
            // A timestamp of 0 means the caller gave none, so the report is stamped with the send
            // time.
            if (timestamp == 0) {
                timestamp = System.currentTimeMillis();
            }

            // The fixed 0 fills pv3's category slot and the scheme value goes into subCategory.
            // Whether anything is sent is decided by the cat switch check in
            // DefaultMonitorService.
            DefaultMonitorService.getInstance().pv3(timestamp, path, 0, category, status, type, bytes, costMs, extra);
        }
    }
}
