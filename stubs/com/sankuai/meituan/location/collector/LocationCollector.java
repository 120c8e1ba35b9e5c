// Stand-in for the location collector library's entry class (outside code, not served): holds the
// context that the app starts it with.
package com.sankuai.meituan.location.collector;

import android.content.Context;

public final class LocationCollector {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getMyContext() {
        return context;
    }
}
