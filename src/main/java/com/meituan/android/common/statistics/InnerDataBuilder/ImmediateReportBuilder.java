/*
 * Marks events for immediate reporting by setting immediateReport to 1 in lx_inner_data, and
 * clearImmediateReport removes that mark again. The flag is set through DataBuilder.build and
 * removed directly on an event, and both happen only while the builder is enabled.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import android.annotation.SuppressLint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImmediateReportBuilder extends DataBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The shared instance keeps the last Context passed to build in its context field, which
         * is what this lint check flags.
         */
        @SuppressLint("StaticFieldLeak")
        public static ImmediateReportBuilder instance = new ImmediateReportBuilder();
    }

    public static ImmediateReportBuilder getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final JSONObject buildData(JSONObject data, JSONObject buildData, JSONObject defaultConfig, long timeAdjust) {
        if (PatchProxy.isSupport(new Object[]{data, buildData, defaultConfig, new Long(timeAdjust)}, this, changeQuickRedirect, 578764)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data, buildData, defaultConfig, new Long(timeAdjust)}, this, changeQuickRedirect, 578764);
        }
        if (buildData == null) return null;
        try {
            buildData.put("immediateReport", 1);
        } catch (JSONException e) {
        }
        return buildData;
    }

    public final void clearImmediateReport(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 8342472)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 8342472);
            return;
        }
        if (data == null) {
            return;
        }
        // When disabled the mark is left in place, matching build, which adds it only while
        // enabled.
        if (isEnabled()) {
            JSONObject innerData = data.optJSONObject("lx_inner_data");
            // An event without lx_inner_data or without the mark is left untouched.
            if (innerData != null && innerData.has("immediateReport")) {
                innerData.remove("immediateReport");
            }
        }
    }
}
