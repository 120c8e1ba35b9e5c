package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Origin;

/**
 * Where a call may take its answer from (network or cache), passed to a service method as a
 * parameter and carried on its request.
 */
public final class CacheOrigin {
    private final Origin.Mode mode;
    private final String key;

    CacheOrigin(Builder builder) {
        this.mode = builder.mode;
        this.key = builder.key;
    }

    public Origin.Mode mode() {
        return mode;
    }

    public String key() {
        return key;
    }

    public static final class Builder {
        private Origin.Mode mode = Origin.Mode.NET;
        private String key;

        public Builder() {
        }

        public Builder(CacheOrigin origin) {
            this.mode = origin.mode;
            this.key = origin.key;
        }

        public Builder mode(Origin.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public CacheOrigin build() {
            return new CacheOrigin(this);
        }
    }
}
