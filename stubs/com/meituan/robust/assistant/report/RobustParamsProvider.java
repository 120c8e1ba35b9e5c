// Stand-in for the hot-fix SDK's app facts (not served by any registry): what the app tells the
// patch service about itself.
package com.meituan.robust.assistant.report;

import android.content.Context;

public interface RobustParamsProvider {
    String getVersionName(Context context);

    String getUUID(Context context);

    String getChannel(Context context);

    long getUserID(Context context);
}
