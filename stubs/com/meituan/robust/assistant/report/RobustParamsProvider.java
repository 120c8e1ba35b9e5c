// Stand-in for the hot-fix SDK's parameter provider: what the app tells the patch service about
// this install.
package com.meituan.robust.assistant.report;

import android.content.Context;

public interface RobustParamsProvider {
    String getVersionName(Context context);

    String getUUID(Context context);

    String getChannel(Context context);

    long getUserID(Context context);
}
