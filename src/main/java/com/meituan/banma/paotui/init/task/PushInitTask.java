/*
 * Startup task that sets up the push SDK with a DpPushEnvironment built from the application, then
 * starts the push service, in the mainProcessNames set.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;
import com.dianping.base.push.pushservice.Push;
import com.meituan.banma.paotui.push.DpPushEnvironment;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Starts the push service with the app's push environment.
 */
public class PushInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        Push.init(app, new DpPushEnvironment(app));
        // Runs after Push.init so that the environment is already handed over when the service
        // starts.
        Push.startPushService(app);
    }

    @Override
    public String getTaskName() {
        return "PushInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
