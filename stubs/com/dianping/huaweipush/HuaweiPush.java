// Stand-in for the Huawei push channel of the push SDK (a push provider's SDK, not served by any
// registry). There is no Huawei push service on this machine, so the channel has nothing to
// connect to: d(Context), which the main screen calls to bind the channel, does nothing.
package com.dianping.huaweipush;

import android.content.Context;

public class HuaweiPush {
    public static void d(Context context) {
    }
}
