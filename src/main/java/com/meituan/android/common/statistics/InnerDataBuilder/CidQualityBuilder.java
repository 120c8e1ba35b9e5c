/*
 * Moves the top-level cid_quality value of an event into the event's lx_inner_data object, as one
 * step of the builder chain driven through DataBuilder.build.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class CidQualityBuilder extends DataBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class, so the single instance is created on first access; InnerDataDispatcher reads
     * its instance field directly.
     */
    static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static CidQualityBuilder instance = new CidQualityBuilder();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final JSONObject buildData(JSONObject data, JSONObject buildData, JSONObject defaultConfig, long timeAdjust) {
        if (PatchProxy.isSupport(new Object[]{data, buildData, defaultConfig, new Long(timeAdjust)}, this, changeQuickRedirect, 3647388)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data, buildData, defaultConfig, new Long(timeAdjust)}, this, changeQuickRedirect, 3647388);
        }
        if (buildData == null) return null;
        if (data != null) {
            // 构造cid分数
            try {
                // optInt yields 0 when the key is absent or not numeric, so a missing cid_quality
                // is written into buildData as 0.
                int cidQuality = data.optInt("cid_quality");
                buildData.put("cid_quality", cidQuality);
                data.remove("cid_quality");
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        return buildData;
    }
}
