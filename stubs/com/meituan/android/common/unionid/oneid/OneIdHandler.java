// Stand-in for the device-id SDK's handler (no id service here): one a process; it only
// records the application whose screens it was asked to follow.
package com.meituan.android.common.unionid.oneid;

import android.app.Application;
import android.content.Context;

public class OneIdHandler {
    private static OneIdHandler instance;
    private Application followed;

    public static synchronized OneIdHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OneIdHandler();
        }
        return instance;
    }

    public void registerActivityLifecycleCallback(Application application, boolean follow) {
        followed = follow ? application : null;
    }
}
