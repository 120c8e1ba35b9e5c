/*
 * Sends metric events as Log records through Babel.log; CIPSMEnvironment.init installs it when no
 * reporter is supplied. Each shorter report overload fills in defaults and forwards, ending in the
 * double-valued one. That overload copies the caller's tags and adds cached device storage and
 * usage figures unless the type is a custom-limit type. It then sets channel flags and details on
 * the Log builder and also writes the event to the local Logger.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CIPSReporter implements ICIPReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void report(String type, String subType, long value, Map<String, Object> optional) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional}, this, changeQuickRedirect, 4057564)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional}, this, changeQuickRedirect, 4057564);
            return;
        }

        // generalChannel defaults to false, which later adds subType as a tag.
        report(type, subType, value, optional, false);
    }

    @Override
    public void report(String type, String subType, long value, Map<String, Object> optional, boolean generalChannel) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10166941)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10166941);
            return;
        }

        report(type, subType, value, optional, generalChannel, null, null);
    }

    @Override
    public void report(String type, String subType, long value, Map<String, Object> optional, boolean generalChannel, String reportChannel, String details) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 2467182)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 2467182);
            return;
        }

        // Widening to double keeps every long of magnitude up to 2^53 exact; larger values may
        // round.
        report(type, subType, (double) value, optional, generalChannel, reportChannel, details);
    }

    @Override
    public void report(String type, String subType, double value, Map<String, Object> optional, boolean generalChannel, String reportChannel, String details) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 6863445)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0), reportChannel, details}, this, changeQuickRedirect, 6863445);
            return;
        }
        // Tags are copied into a new map, so neither the device info merge nor the subType tag
        // changes the caller's map.
        Map<String, Object> tags = new HashMap<>(optional);
        // Example: type cips.custom.limit.disk skips the device fields, while cips.clean receives
        // them.
        if (!isCustomLimit(type)) {
            tags = appendDeviceInfo(tags);
        }
        // On the general channel subType is not added as a tag; on other channels it is, even when
        // it is an empty string.
        if (!generalChannel) {
            tags.put("subType", subType);
        }

        Log.Builder builder = new Log.Builder(null)
                .tag(type)
                .value(value)
                .optional(tags);
        if (generalChannel) {
            builder.generalChannelStatus(true);
        }

        // A non-empty reportChannel also turns on lv4LocalStatus; null and empty both leave the
        // builder untouched.
        if (!TextUtils.isEmpty(reportChannel)) {
            builder.lv4LocalStatus(true)
                    .reportChannel(reportChannel);
        }

        if (!TextUtils.isEmpty(details)) {
            builder.details(details);
        }

        Log log = builder.build();
        Babel.log(log);

        Logger.getInstance().log("CIPSReporter", "report, type:", type, "subType:", subType, "value:", value, "tags: ", tags);
    }

    //自定义限制类型不追加设备信息
    private static boolean isCustomLimit(final String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 11091260)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 11091260);
        }
        // Prefix match only; a null or empty type is never treated as a custom-limit type.
        return !TextUtils.isEmpty(type) && type.startsWith("cips.custom.limit.");
    }

    /**
     * Filled on first use and then shared by every report; the values read at that point are not
     * refreshed later.
     */
    public volatile static Map<String, Object> deviceInfoCache;

    private static Map<String, Object> appendDeviceInfo(final Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, null, changeQuickRedirect, 3518123)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{tags}, null, changeQuickRedirect, 3518123);
        }
        Map<String, Object> mergeMap = getDeviceInfo();
        Map<String, Object> res = tags;
        if (res == null) {
            res = new HashMap<>();
        }
        // putAll lets the device fields overwrite caller tags that use the same keys, such as
        // device_total.
        res.putAll(mergeMap);
        return res;
    }

    private static Map<String, Object> getDeviceInfo() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4683295)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 4683295);
        }
        if (deviceInfoCache == null) {
            // Double-checked locking over the volatile field keeps concurrent first reports from
            // building the map twice.
            synchronized ("CIPSReporter") {
                if (deviceInfoCache == null) {
                    Map<String, Object> res = new HashMap<>();
                    res.put("device_total", CIPSStrategy.getTotalStorageSize());
                    res.put("device_available", CIPSStrategy.getAvailableStorageSize());

                    // Reads the mtplatform_cipsMetrics store through
                    // CIPSMetricsContext.appContext, so this relies on CIPSMetricsContext.init
                    // having stored a context.
                    CIPStorageCenter cipsMetrics = CIPStorageCenter.instance(CIPSMetricsContext.appContext, "mtplatform_cipsMetrics");
                    // -1 is the default for a missing value; only stored values of zero or more
                    // become tags, so an absent count is left out rather than reported as -1.
                    int activeDays = cipsMetrics.getInteger("active_days", -1);
                    if (activeDays >= 0) {
                        res.put("active_days", activeDays);
                    }
                    long daysSinceFirstUse = cipsMetrics.getLong("days_since_first_use", -1L);
                    if (daysSinceFirstUse >= 0) {
                        res.put("days_since_first_use", daysSinceFirstUse);
                    }
                    deviceInfoCache = res;
                }
            }
        }

        return deviceInfoCache;
    }
}
