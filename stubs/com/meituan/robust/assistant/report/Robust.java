// Stand-in for the hot-fix SDK's entry (not served by any registry): there is no patch service
// here, so it keeps the app's facts and loads no patch.
package com.meituan.robust.assistant.report;

import android.content.Context;

public final class Robust {
    private static volatile RobustParamsProvider provider;

    private Robust() {
    }

    public static void init(Context context, RobustParamsProvider paramsProvider) {
        provider = paramsProvider;
    }

    public static RobustParamsProvider getProvider() {
        return provider;
    }
}
