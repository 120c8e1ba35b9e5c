// Stand-in for the IM SDK's log (an IM provider's SDK that no registry serves): info lines go to
// the Android log.
package com.sankuai.xm.im.utils;

import android.util.Log;

public final class IMLog {
    private IMLog() {
    }

    public static void b(String message) {
        Log.i("IMLog", message);
    }
}
