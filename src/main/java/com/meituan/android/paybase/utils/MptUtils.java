/*
 * Writes one MPT statistics event to a named channel, falling back to the "pay" channel when the
 * name is null or empty, with an optional cid and an optional custom payload.
 */
package com.meituan.android.paybase.utils;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.BusinessInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MptUtils {

    public static void writeMptEvent(String payCid, Map<String, Object> customInfo, String channelName) {
        // 获取Channel，未指定名称时使用"pay"
        Channel channel = TextUtils.isEmpty(channelName) ? Statistics.getChannel("pay") : Statistics.getChannel(channelName);
        // 构造EventInfo对象
        final EventInfo eventInfo = new EventInfo();

        eventInfo.eventName = EventName.MPT;
        // A null cid leaves the EventInfo default in place.
        if (payCid != null) {
            eventInfo.cid = payCid;
        }

        if (customInfo != null) {
            eventInfo.businessInfo = new BusinessInfo();
            eventInfo.businessInfo.custom = new LinkedHashMap<>();
            // The caller's map is nested under the single key "custom" rather than merged, so it
            // arrives as one entry.
            eventInfo.businessInfo.custom.put("custom", customInfo);
        }

        // 写入一条Event
        channel.logInfo(eventInfo);
    }
}
