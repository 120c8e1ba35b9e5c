package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.utility.AppPrefs;

/** paotuib:get_im_switch: tells the page whether IM is on (1) or off (0). */
public class GetIMSwitchHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        publishCallback("get_im_switch", AppPrefs.isImEnabled() ? 1 : 0);
    }
}
