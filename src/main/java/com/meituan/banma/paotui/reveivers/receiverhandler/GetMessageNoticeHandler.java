package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import android.support.v4.app.NotificationManagerCompat;

import com.meituan.banma.paotui.push.model.NotificationHelper;

/** paotuib:get_msg_notice: tells the page whether order notices reach the user (1): system
 * notifications on and the order channel enabled, as SendVolumeHandler reads them. */
public class GetMessageNoticeHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        boolean on = NotificationManagerCompat.from(context).areNotificationsEnabled()
                && NotificationHelper.getInstance().isOrderChannelEnabled();
        publishCallback("get_msg_notice", on ? 1 : 0);
    }
}
