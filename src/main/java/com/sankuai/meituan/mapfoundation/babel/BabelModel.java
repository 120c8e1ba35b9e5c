/*
 * Holds the fields of one log record as a mutable object that BabelService.reportLog reads field
 * by field. The nested Builder creates one model in its constructor, and each setter writes into
 * that model and returns the builder so calls can be chained. build() then hands back that same
 * instance. Only some fields have setters, so ts, value, details, raw and newLogStatus must be
 * assigned on the model directly.
 */
package com.sankuai.meituan.mapfoundation.babel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BabelModel {
    /**
     * This patch hook is shared by the methods here: when PatchProxy reports support for a
     * method's id, the call is dispatched through it and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String log;
    public Map<String, Object> option;
    public String tag;
    public String reportChannel;
    public Long ts;
    public String token;
    public Double value;
    public String details;
    public String raw;
    /**
     * These are boxed Booleans so that null can mean unset; reportLog forwards them only when they
     * are non-null.
     */
    public Boolean lv4LocalStatus;
    public Boolean newLogStatus;

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This is the single instance being filled; build() returns it without copying, so setter
         * calls made after build() still change the returned model.
         */
        public BabelModel model;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11339660)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11339660);
                return;
            }
            model = new BabelModel();
        }

        public Builder setReportChannel(String reportChannel) {
            model.reportChannel = reportChannel;
            return this;
        }

        public Builder setLog(String log) {
            model.log = log;
            return this;
        }

        public Builder setTag(String tag) {
            model.tag = tag;
            return this;
        }

        public Builder setToken(String token) {
            model.token = token;
            return this;
        }

        public Builder setOption(Map<String, Object> option) {
            if (PatchProxy.isSupport(new Object[]{option}, this, changeQuickRedirect, 13153012)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{option}, this, changeQuickRedirect, 13153012);
            }
            if (option != null) {
                // The map is copied so later changes to the caller's map do not reach the model,
                // and a null argument leaves any earlier option in place instead of clearing it.
                this.model.option = new HashMap<>(option);
            }
            return this;
        }

        public Builder setLv4LocalStatus(boolean lv4LocalStatus) {
            // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
            // Object[] argument list of the patch check.
            if (PatchProxy.isSupport(new Object[]{new Byte(lv4LocalStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5393094)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(lv4LocalStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5393094);
            }
            model.lv4LocalStatus = lv4LocalStatus;
            return this;
        }

        public BabelModel build() {
            return this.model;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13295708)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13295708);
        } else {
            // Null fields print as null, and string fields are wrapped in single quotes, so an
            // unset log prints as log='null'.
            return "BabelModel{" +
                    "log='" + log + '\'' +
                    ", option=" + option +
                    ", tag='" + tag + '\'' +
                    ", reportChannel='" + reportChannel + '\'' +
                    ", ts=" + ts +
                    ", token='" + token + '\'' +
                    ", value=" + value +
                    ", details='" + details + '\'' +
                    ", raw='" + raw + '\'' +
                    ", isLv4Local=" + lv4LocalStatus +
                    ", isNewLog=" + newLogStatus +
                    '}';
        }
    }
}
