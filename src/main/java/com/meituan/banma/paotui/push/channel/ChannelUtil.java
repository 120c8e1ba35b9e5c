/*
 * Checks whether a ChannelInfo can be used to create a notification channel. It also builds the
 * fixed ChannelInfo for IM messages, which NotificationHelper uses instead of its own fallback
 * channel when the info is valid.
 */
package com.meituan.banma.paotui.push.channel;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Valid only when the info is non-null and both its id and name are non-empty. Importance and
     * category are not checked, so an importance of 0 still passes.
     */
    public static boolean isChannelValid(ChannelInfo channelInfo) {
        Object[] objArr = {channelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1977207)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1977207)).booleanValue();
        } else if (channelInfo == null || TextUtils.isEmpty(channelInfo.channelId) || TextUtils.isEmpty(channelInfo.channelName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same id and name that showImNotification passes as its fallback, so either path
     * posts to one channel. Importance 3 is the platform's default level.
     */
    public static ChannelInfo createImChannelInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 5972181)) {
            return (ChannelInfo) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 5972181);
        }
        ChannelInfo info = new ChannelInfo();
        info.channelId = "PaoTuiIM";
        info.channelName = "IM消息";
        info.category = "msg";
        info.importance = 3;
        return info;
    }
}
