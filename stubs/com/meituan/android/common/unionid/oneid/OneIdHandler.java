// Stand-in for the device-id SDK's handler (no id service here): one a process; it records the
// application whose screens it was asked to follow, and answers the device's OneId from the app's
// OneId cache, or else a random one that it keeps for the process.
package com.meituan.android.common.unionid.oneid;

import android.app.Application;
import android.content.Context;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.cache.OneIdSharePref;

import java.util.UUID;

public class OneIdHandler {
    private static OneIdHandler instance;
    private Application followed;
    private Context context;
    private String madeOneId;

    public static synchronized OneIdHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OneIdHandler();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void registerActivityLifecycleCallback(Application application, boolean follow) {
        followed = follow ? application : null;
    }

    public void init() {
    }

    public void getOneId(IOneIdCallback callback) {
        String oneId = OneIdSharePref.getInstance(context).getOneId();
        if (oneId.isEmpty()) {
            if (madeOneId == null) {
                madeOneId = UUID.randomUUID().toString().replace("-", "");
            }
            oneId = madeOneId;
        }
        callback.call(oneId);
    }
}
