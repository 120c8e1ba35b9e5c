package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;

/** paotuib:get_jarvis_downgrade_config: tells the page the MRN downgrade config that the app loaded. */
public class GetJarvisConfigHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        publishCallback("get_jarvis_downgrade_config", new Gson().toJson(MrnDowngradeManager.getInstance().config));
    }
}
