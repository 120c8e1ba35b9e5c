// Stand-in for the trusted-time SDK's entry point, which these machines lack: initialising it
// does nothing, and the device clock stays the time source.
package com.sankuai.meituan.tte;

import android.content.Context;

public class TTE {
    public static void a(Context context, long timeoutMillis) {
    }
}
