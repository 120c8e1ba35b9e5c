/*
 * Mutable holder of the tracking GPS settings, created only through Builder because the
 * constructor is private. Builder makes one instance up front and each setter writes straight into
 * it. build returns that same instance, so calls on the builder after build still change the
 * returned config.
 */
package com.meituan.android.common.locate.track.impl.model;

public class TrackConfig {

    public boolean useTrackGpsModel;
    /**
     * 最小gps取值时间间隔
     */
    public long minGpsTime;
    public int minGpsDistance;

    /**
     * 是否使用缓存
     */
    public boolean useCache;

    /**
     * Private so that Builder is the only way to obtain an instance.
     */
    private TrackConfig() {
    }

    public boolean isUseTrackGpsModel() {
        return useTrackGpsModel;
    }

    public void setUseTrackGpsModel(boolean useTrackGpsModel) {
        this.useTrackGpsModel = useTrackGpsModel;
    }

    public int getMinGpsDistance() {
        return minGpsDistance;
    }

    public void setMinGpsDistance(int minGpsDistance) {
        this.minGpsDistance = minGpsDistance;
    }

    public long getMinGpsTime() {
        return minGpsTime;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setMinGpsTime(long minGpsTime) {
        this.minGpsTime = minGpsTime;
    }

    public static class Builder {
        /**
         * The instance that build hands out; it is not copied.
         */
        public TrackConfig option;

        public Builder() {
            option = new TrackConfig();
        }

        public Builder setUseTrackGpsModel(boolean use) {
            option.setUseTrackGpsModel(use);
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            option.setUseCache(useCache);
            return this;
        }

        public Builder setMinGpsDistance(int distance) {
            option.setMinGpsDistance(distance);
            return this;
        }

        public Builder setMinGpsTime(long time) {
            option.setMinGpsTime(time);
            return this;
        }

        /**
         * Returns the live instance without validation; fields never set keep Java defaults (false
         * or 0).
         */
        public TrackConfig build() {
            return option;
        }
    }
}
