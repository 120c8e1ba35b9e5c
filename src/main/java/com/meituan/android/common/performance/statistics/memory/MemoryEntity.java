/*
 * Builds the JSON report record for one memory sample. A sampler fills in the used-memory value
 * and the millisecond offset through the setters. toJson then nests them as a "mobile.memory"
 * metric and an "offset" tag under the fixed type "timer".
 */
package com.meituan.android.common.performance.statistics.memory;

import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryEntity extends Entity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used memory in kilobytes; MemoryStatistics passes the heap usage from
     * MemoryInfo.getUsedMemory.
     */
    private long memory;
    /**
     * Milliseconds since the configured start time, as given by MemoryStatistics.collect: whole
     * seconds, e.g. 6000, or 0 during the first second.
     */
    private long offset;

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * 需要上报的字段： type、metrics、tags
     *
     * {
     *     "type": "timer",
     *     "metrics": {
     *         "mobile.memory": 0, //测量值
     *     },
     *     "tags": {
     *         "offset": 0
     *     }
     * }
     * @return MemoryEntity对象的JSON格式
     */
    @Override
    public JSONObject toJson() {

        // When a patch redirect is installed and accepts this method, its result is returned
        // instead of the body below.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 712)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 712);
        } else {
            JSONObject result = new JSONObject();
            try {
                result.put("type", "timer");
                JSONObject metrics = new JSONObject();
                metrics.put("mobile.memory", memory);
                JSONObject tags = new JSONObject();
                tags.put("offset", offset);
                result.put("metrics", metrics);
                result.put("tags", tags);

            } catch (JSONException e) {
                // If a put fails, the exception is only logged, and the partly filled object is
                // still returned rather than null.
                LogUtil.error("MemoryEntity", "MemoryEntity - toJson :" + e.getMessage(), e);
            }
            return result;
        }
    }
}
