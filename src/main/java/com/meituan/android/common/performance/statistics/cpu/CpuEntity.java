/*
 * One CPU sample: the usage percent plus its offset in milliseconds from collection start, written
 * by toJson as a timer record.
 */
package com.meituan.android.common.performance.statistics.cpu;

import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuEntity extends Entity {
    private final String tag = "CpuEntity";
    private double cpuUsage;
    private long offset;

    public void setCpuUsage(double cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public JSONObject toJson() {
        // The result has the shape
        // {"type":"timer","metrics":{"mobile.cpu":usage},"tags":{"offset":offset}}; if a put
        // fails, the error is logged and the partly built object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("type", "timer");
            JSONObject metrics = new JSONObject();
            metrics.put("mobile.cpu", cpuUsage);
            JSONObject tags = new JSONObject();
            tags.put("offset", offset);
            json.put("metrics", metrics);
            json.put("tags", tags);
        } catch (JSONException e) {
            LogUtil.logException(tag, "JsonException:" + e.getMessage(), e);
        }
        return json;
    }
}
