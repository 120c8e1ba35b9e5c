package com.meituan.banma.paotui.init.task;

import android.app.Application;
import com.meituan.android.privacy.interfaces.def.permission.DefActLcListener;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Lets the privacy permission guard follow the activities from the start, so that it knows the
 * activity on top when a permission is asked for.
 */
public class PrivacyInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        DefActLcListener.getInstance().registerCallbacks(app);
    }

    @Override
    public String getTaskName() {
        return "PrivacyInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
