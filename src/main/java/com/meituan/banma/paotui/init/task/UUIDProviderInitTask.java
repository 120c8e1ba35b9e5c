package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.utility.UUIDProvider;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Reads the cached device UUID, or fetches it, and hands it on.
 */
public class UUIDProviderInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        UUIDProvider.initUUID();
    }

    @Override
    public String getTaskName() {
        return "UUIDProviderInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
