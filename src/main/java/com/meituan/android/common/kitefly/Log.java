package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;

/**
 * One log record that Babel reports: its type (tag), message, numeric value, extra tags, time,
 * level, the channel it goes to, its details, token and raw text, and flags for local keeping
 * and the general and new channels. Built with Log.Builder.
 */
public class Log {
    public String type;
    public String message;
    public double value;
    public Map<String, Object> tags;
    public long ts;
    public int level;
    public String reportChannel;
    public String details;
    public String token;
    public String raw;
    public boolean lv4LocalStatus;
    public boolean generalChannelStatus;
    public boolean newLogStatus;

    public static class Builder {
        private final Log log = new Log();

        public Builder() {
        }

        public Builder(String message) {
            log.message = message;
        }

        public Builder tag(String type) {
            log.type = type;
            return this;
        }

        public Builder value(double value) {
            log.value = value;
            return this;
        }

        /** Adds the entries of tags to the record's tags; a null map adds none. */
        public Builder optional(Map<String, ?> tags) {
            if (tags != null) {
                if (log.tags == null) {
                    log.tags = new HashMap<>();
                }
                log.tags.putAll(tags);
            }
            return this;
        }

        public Builder ts(long ts) {
            log.ts = ts;
            return this;
        }

        public Builder level(int level) {
            log.level = level;
            return this;
        }

        public Builder reportChannel(String channel) {
            log.reportChannel = channel;
            return this;
        }

        public Builder details(String details) {
            log.details = details;
            return this;
        }

        public Builder token(String token) {
            log.token = token;
            return this;
        }

        public Builder raw(String raw) {
            log.raw = raw;
            return this;
        }

        public Builder lv4LocalStatus(boolean keepLocal) {
            log.lv4LocalStatus = keepLocal;
            return this;
        }

        public Builder generalChannelStatus(boolean general) {
            log.generalChannelStatus = general;
            return this;
        }

        public Builder newLogStatus(boolean newLog) {
            log.newLogStatus = newLog;
            return this;
        }

        /** The record; a record without a time takes the current one. */
        public Log build() {
            if (log.ts <= 0) {
                log.ts = System.currentTimeMillis();
            }
            return log;
        }
    }
}
