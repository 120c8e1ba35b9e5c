/*
 * Carries one cache strategy for a request: an Origin.Mode, a validity span and an expiry span in
 * milliseconds, a saveNet flag and a cache key. The constructor is private, so instances come only
 * from Builder, which collects values through chained setters and copies them into a new object in
 * build(). The built object exposes its values through getters and has no setters. Builder starts
 * from mode NET, -1 for both spans, saveNet false and a null key.
 */
package com.sankuai.meituan.retrofit2.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.http.Origin;

public class OperatorOrigin {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These defaults are public and not final, so reassigning one changes the starting value of
     * every Builder created afterwards, since its field initializers read them when it is
     * constructed; Builders that already exist keep what they had.
     */
    public static long DEFAULT_VALID_MILLIS_TIME = -1;
    public static long DEFAULT_EXPIRES_MILLIS_TIME = -1;
    public static boolean DEFAULT_SAVE_NET = false;

    private Origin.Mode mode;
    private long validMillisTime;
    private long expiresMillisTime;
    private boolean saveNet;
    private String key;

    private OperatorOrigin(Origin.Mode mode, long validMillisTime, long expiresMillisTime, boolean saveNet, String key) {
        this.mode = mode;
        this.validMillisTime = validMillisTime;
        this.expiresMillisTime = expiresMillisTime;
        this.saveNet = saveNet;
        this.key = key;
    }

    public Origin.Mode mode() {
        return mode;
    }

    public long validMillisTime() {
        return validMillisTime;
    }


    public long expiresMillisTime() {
        return expiresMillisTime;
    }

    public boolean saveNet() {
        return saveNet;
    }

    public String key() {
        return key;
    }


    /**
     * 自定义缓存策略
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each default stands unless the matching setter is called; the setters do no checks, so
         * any value, including null, is passed on to build().
         */
        private Origin.Mode mode = Origin.Mode.NET;
        private long validMillisTime = DEFAULT_VALID_MILLIS_TIME;
        private long expiresMillisTime = DEFAULT_EXPIRES_MILLIS_TIME;
        private boolean saveNet = DEFAULT_SAVE_NET;
        private String key;


        public Builder mode(Origin.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder validMillisTime(long validMillisTime) {
            this.validMillisTime = validMillisTime;
            return this;
        }

        public Builder expiresMillisTime(long expiresMillisTime) {
            this.expiresMillisTime = expiresMillisTime;
            return this;
        }

        public Builder saveNet(boolean saveNet) {
            this.saveNet = saveNet;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /**
         * Takes a snapshot of the current values, so later setter calls on this Builder don't
         * change objects already built; if a patch redirect claims id 4685, the object it returns
         * is used instead.
         */
        public OperatorOrigin build() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4685)) {
                return (OperatorOrigin) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4685);
            } else {
                return new OperatorOrigin(mode, validMillisTime, expiresMillisTime, saveNet, key);
            }
        }
    }


}
