package com.meituan.miscmonitor.monitor;

/**
 * <p>
 * IO Monitor 设置 参数
 * </p>
 */
public class IOConfig {

    /**
     * Bits 0-6 hold the first rate and bit 7 marks it set. Bits 8-14 hold the second rate and bit
     * 15 marks it set. Bit 16 is the stack flag. Setters only OR bits in, so a second call merges
     * with the first instead of replacing it.
     */
    public long bits;
    public long extraBits;
    public String[] paths;


    private IOConfig() {
        bits = 0L;
        extraBits = 0L;
    }

    /**
     * Set first level sample 's rate.
     *
     * @param rate rate of first level sample
     */
    public void setRate(int rate) {
        // Rates outside 0-100 are ignored and the set bit stays clear; 100 fits in 7 bits.
        // Example: 100 gives 0x64, and with 0x80 that is 0xE4.
        if (rate < 0 || rate > 100) {
            return;
        }
        long _rate = rate & 0x7f;
        this.bits |= _rate;
        this.bits |= 0x80;
    }

    /**
     * Set second level sample 's rate
     *
     * @param rate rate of second level sample
     */
    public void setSecondRate(int rate) {
        if (rate < 0 || rate > 100) {
            return;
        }
        // Example: 100 << 8 = 0x6400, and with 0x8000 that is 0xE400. Both rates at 100 plus the
        // stack flag give 0x1E4E4.
        long _rate = (rate & 0x7f) << 8;
        this.bits |= _rate;
        this.bits |= 0x8000;
    }

    /**
     * Set enabled flag (bit 16)
     *
     * @param enabled enabled.
     */
    public void setEnabledFlag(boolean enabled) {
        this.bits |= enabled ? 0x10000 : 0x0;
    }

    /**
     * Set io monitor paths
     *
     * @param paths paths
     */
    public void setPaths(String[] paths) {
        // Null becomes an empty array, so getPaths does not return null once setPaths has run.
        this.paths = (paths == null) ? new String[0] : paths;
    }

    /**
     * Get bits
     */
    public long getBits() {
        return this.bits;
    }

    /**
     * Get extra bits
     */
    public long getExtraBits() {
        return this.extraBits;
    }

    /**
     * Get paths
     */
    public String[] getPaths() {
        return this.paths;
    }

    public static class Builder {

        public IOConfig config;

        public Builder() {
            config = new IOConfig();
        }

        /**
         * Set first level sample 's rate
         *
         * @param rate rate of first level sample
         * @return Builder
         */
        public Builder rate(int rate) {
            this.config.setRate(rate);
            return this;
        }

        /**
         * Set second level sample 's rate
         *
         * @param rate rate of second level sample
         * @return Builder
         */
        public Builder secondRate(int rate) {
            this.config.setSecondRate(rate);
            return this;
        }

        /**
         * Set enabled flag
         *
         * @param enabled enabled.
         * @return Builder
         */
        public Builder enabledFlag(boolean enabled) {
            this.config.setEnabledFlag(enabled);
            return this;
        }

        /**
         * Set io monitor paths
         *
         * @param paths paths
         * @return Builder
         */
        public Builder paths(String[] paths) {
            this.config.setPaths(paths);
            return this;
        }

        /**
         * Build IOConfig instance
         *
         * @return IOConfig
         */
        public IOConfig build() {
            // build returns the same object every time, so setting values after build changes
            // configs that were already built.
            return this.config;
        }
    }
}
