package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.log.LogUtils;

/** paotuib:h5_state_change: records the page state that the page reports in "data". */
public class H5StateChangeHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        LogUtils.logMessage("H5StateChangeHandler", String.valueOf(intent.getStringExtra("data")));
    }
}
