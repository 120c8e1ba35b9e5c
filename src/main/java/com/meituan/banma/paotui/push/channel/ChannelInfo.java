/*
 * Describes a notification channel: an id, a name shown to the user, an importance passed straight
 * to NotificationChannel, and an optional category copied onto each notification.
 */
package com.meituan.banma.paotui.push.channel;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ChannelInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String channelId;
    public String channelName;
    public int importance;
    public String category;
}
