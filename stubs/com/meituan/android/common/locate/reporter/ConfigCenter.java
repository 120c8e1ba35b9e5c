// Stand-in for the location SDK's ConfigCenter (outside code, not served): its settings live in one
// SharedPreferences file.
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigCenter {
    public static SharedPreferences getConfigSharePreference(Context context) {
        return context.getSharedPreferences("locate_config_center", Context.MODE_PRIVATE);
    }
}
