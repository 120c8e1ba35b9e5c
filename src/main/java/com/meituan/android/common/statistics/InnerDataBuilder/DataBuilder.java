/*
 * Base of the event builders: build runs a fixed sequence of hooks on one event JSON object, and
 * subclasses fill the nested lx_inner_data object through buildData. Because build reuses an
 * existing lx_inner_data, several builders run on the same event add their keys to one shared
 * object. build changes and returns the same event object it was given.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import android.content.Context;

import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 日志构造器基类。
 */
public abstract class DataBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read on each build; volatile, so a change made on another thread is seen by later calls.
     */
    public volatile boolean enabled;

    public Context context;

    public DataBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11561034)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11561034);
            return;
        }
        enabled = true;
        context = null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 构造数据
     *
     * @param context Context
     * @param data 收到原始数据
     * @param defaultConfig 预设置数据
     * @param timeCorrection 时间
     * @return 构造好的数据
     */
    public JSONObject build(Context context, JSONObject data, JSONObject defaultConfig, long timeCorrection) {
        if (PatchProxy.isSupport(
                new Object[]{context, data, defaultConfig, new Long(timeCorrection)},
                this,
                changeQuickRedirect,
                13653148)) {
            return (JSONObject) PatchProxy.accessDispatch(
                    new Object[]{context, data, defaultConfig, new Long(timeCorrection)},
                    this,
                    changeQuickRedirect,
                    13653148);
        }

        // Stored before the null check, so even a null event replaces the remembered Context.
        this.context = context;
        JSONObject buildData = null;
        if (data == null) {
            return null;
        }

        // onBuild runs whether or not the builder is enabled.
        onBuild(context, data, defaultConfig, timeCorrection);

        if (isEnabled()) {
            buildData = data.optJSONObject("lx_inner_data");
            if (buildData == null) {
                try {
                    buildData = new JSONObject();
                    data.put("lx_inner_data", buildData);
                }catch (Exception e){
                    LogUtil.logException(e);
                }
            }
            buildData(data, buildData, defaultConfig, timeCorrection);
        }

        // Reached even when disabled, in which case onPrepare gets a null buildData.
        onPrepare(context, buildData);

        // The return value of buildData is ignored; the event itself, now holding lx_inner_data,
        // is returned.
        return data;
    }

    public abstract JSONObject buildData(JSONObject data, JSONObject buildData, JSONObject defaultConfig, long timeCorrection);

    public void onPrepare(Context context, JSONObject buildData) {}

    public void onBuild(Context context, JSONObject data, JSONObject defaultConfig, long timeCorrection) {}

    public abstract boolean isEnabled();
}
