/*
 * Reports how a received push message's notification channel is set up, for monitoring on Android
 * O and later. reportPushMessage screens the message, reportChannelInfo maps the message type to a
 * push class and packs three channel checks into a bit pattern, and reportPushChannel sends class
 * and pattern to MonitorUtil right away. Messages that are null, have a channel rejected by
 * ChannelUtil, or have an unmapped type produce no report.
 */
package com.meituan.banma.paotui.utility.monitor;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;

import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.push.bean.PushMessage14;
import com.meituan.banma.paotui.push.channel.ChannelInfo;
import com.meituan.banma.paotui.push.channel.ChannelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Push 统计
 */
public class PushMonitorUtil {
    /**
     * Shared redirect handle passed to PatchProxy at the start of every method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 统计收到的 push message
     *
     * @param pushMessage14 push 消息
     */
    public static void reportPushMessage(PushMessage14 pushMessage14) {
        Object[] objArr = {pushMessage14};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13571969)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13571969);
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        } else {
            // A null message, or a channel that ChannelUtil.isChannelValid rejects, ends the call
            // without any report.
            if (pushMessage14 != null && ChannelUtil.isChannelValid(pushMessage14.channelInfo)) {
                reportChannelInfo(pushMessage14.channelInfo, pushMessage14.type);
                return;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static void reportChannelInfo(ChannelInfo channelInfo, int type) {
        Object[] objArr = {channelInfo, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10443856)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10443856);
            return;
        }
        boolean isHighPriority;
        int pushType;
        // Types 8 and 9 map to normal push (0) and type 16 to high push (1); any other type
        // returns here, so nothing is sent.
        switch (type) {
            case 8:
            case 9:
                pushType = 0;
                isHighPriority = false;
                break;
            case 16:
                pushType = 1;
                isHighPriority = true;
                break;
            default:
                return;
        }
        // 按位记录渠道 id、重要性、分类的检查结果
        int pattern = 0;
        // Bit 0 is set when being the "market" channel disagrees with the priority: a normal push
        // on "market", or a high push on any other channel.
        if ("market".equals(channelInfo.channelId) ^ isHighPriority) {
            pattern |= 1 << 0;
        }
        // Bit 1 can only be set for high pushes, and it stays clear only when the channel
        // importance is exactly 1.
        if (isHighPriority && channelInfo.importance != 1) {
            pattern |= 1 << 1;
        }
        // Bit 2 uses the same XOR rule on category. A high push on "market" with importance 1 and
        // category "recommendation" yields 0, while a normal push with that channel and category
        // yields 1|4 = 5.
        if ("recommendation".equals(channelInfo.category) ^ isHighPriority) {
            pattern |= 1 << 2;
        }

        reportPushChannel(pushType, pattern);
    }

    /**
     * 统计 push channel 状态
     *
     * @param type 0 = normal push, 1 = high push
     * @param code 按位组合的检查结果
     */
    private static void reportPushChannel(int type, int code) {
        Object[] objArr = {new Integer(type), new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9619305)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9619305);
            return;
        }
        // Both ints are autoboxed into the label map and sent immediately through
        // reportMonitorDataNow under the key "errandPushChannel".
        Map<String, Object> valueLabelDict = new ArrayMap<>();
        valueLabelDict.put("type", type);
        valueLabelDict.put("code", code);
        MonitorUtil.reportMonitorDataNow("errandPushChannel", valueLabelDict);
    }
}
