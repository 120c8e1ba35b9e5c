package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.im.IMSessionManager;

/** paotuib:get_im_unread_count: tells the page how many chat messages came in since the last chat opened. */
public class GetIMUnreadCountHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        publishCallback("get_im_unread_count", IMSessionManager.getInstance().getUnreadCount());
    }
}
