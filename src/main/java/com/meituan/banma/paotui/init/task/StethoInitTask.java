/*
 * Startup task for the mainProcessNames set that starts Stetho with its defaults, but only when
 * the application is marked debuggable.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import com.facebook.stetho.Stetho;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Opens the Stetho debugging bridge in debuggable builds.
 */
public class StethoInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        // The AND isolates the FLAG_DEBUGGABLE bit of the manifest flags. It is non-zero only for
        // a debuggable build, so other builds skip Stetho.
        if ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initializeWithDefaults(app);
        }
    }

    @Override
    public String getTaskName() {
        return "StethoInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
