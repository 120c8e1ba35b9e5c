/* Stand-in for the Soter biometric key SDK's record of each scene's key status (kept in the app's
 * preferences): the pay server's status after a check, cleared when fingerprint pay closes, a
 * failure mark when opening failed. */
package com.meituan.android.paybase.fingerprint.soter.soterexternal;

import android.content.Context;
import android.content.SharedPreferences;

public final class SoterKeyStatusManager {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OPEN_FAILED = -1;

    private SoterKeyStatusManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("soter_key_status", Context.MODE_PRIVATE);
    }


    public static void updateKeyStatus(Context context, String scene, int status) {
        prefs(context).edit().putInt(scene, status).apply();
    }

    public static void updateKeyStatus(Context context, String scene) {
        prefs(context).edit().remove(scene).apply();
    }

    public static void markOpenFailed(Context context, String scene) {
        updateKeyStatus(context, scene, STATUS_OPEN_FAILED);
    }

    public static void a(Context context, String scene, int status) {
        updateKeyStatus(context, scene, status);
    }

    public static void e(Context context, String scene) {
        markOpenFailed(context, scene);
    }

    public static void f(Context context, String scene) {
        updateKeyStatus(context, scene);
    }
}
