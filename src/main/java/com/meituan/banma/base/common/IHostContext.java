package com.meituan.banma.base.common;

import android.app.Application;

/** What the host app tells the base packages about itself (CommonAgent.init). */
public interface IHostContext {
    Application getApplication();

    int getPlatformId();

    String getChannel();

    String getAppName();
}
