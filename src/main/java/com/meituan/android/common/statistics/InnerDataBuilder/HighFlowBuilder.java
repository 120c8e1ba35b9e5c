/*
 * Copies the positive per-bid counts from ConfigHolder.BidCounterHolder into lx_inner_data as a
 * bid_blacklist array, and leaves events whose nt field is "8" without one. Runs as one step of
 * InnerDataDispatcher.buildSecondary through DataBuilder.build.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import com.meituan.android.common.statistics.blacklist.ConfigHolder;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighFlowBuilder extends DataBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static HighFlowBuilder instance = new HighFlowBuilder();
    }

    /**
     * Lazily created shared instance used by InnerDataDispatcher.
     */
    public static HighFlowBuilder getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public JSONObject buildData(JSONObject data, JSONObject buildData, JSONObject defaultConfig, long timeAdjust) {
        if (PatchProxy.isSupport(new Object[]{data, buildData, defaultConfig, new Long(timeAdjust)}, this, changeQuickRedirect, 15551403)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data, buildData, defaultConfig, new Long(timeAdjust)}, this, changeQuickRedirect, 15551403);
        }

        // Only null on a direct call, since build always passes a non-null object.
        if (buildData == null) return null;

        // Events with nt equal to "8" get no bid_blacklist added here.
        if ("8".equals(data.optString("nt"))) return buildData;

        Map<String, Integer> bidCounter = ConfigHolder.BidCounterHolder.getInstance().getCounts();
        if (bidCounter == null) return buildData;

        try {
            JSONArray elements = new JSONArray();
            for (Map.Entry<String, Integer> entry : bidCounter.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    String bid = entry.getKey();
                    int num = entry.getValue();
                    // Zero or negative counts are dropped; for counts {a=3, b=0} the array is
                    // [{"bid":"a","num":3}].
                    if (num > 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bid", bid);
                        jsonObject.put("num", num);
                        elements.put(jsonObject);
                    }
                }
            }
            // Put even when empty, replacing any bid_blacklist already in lx_inner_data; if an
            // exception occurs inside the loop, nothing is put.
            buildData.put("bid_blacklist", elements);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return buildData;
    }
}
