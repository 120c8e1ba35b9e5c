// Stand-in for the hot-fix SDK's entry point. There is no patch service here, so init finds and
// applies no patch (every PatchProxy check stays unpatched).
package com.meituan.robust.assistant.report;

import android.content.Context;

public final class Robust {
    private Robust() {
    }

    public static void init(Context context, RobustParamsProvider paramsProvider) {
    }
}
