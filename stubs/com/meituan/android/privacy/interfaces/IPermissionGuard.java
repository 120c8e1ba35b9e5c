// Stand-in for the privacy SDK's permission guard: checks and requests privacy permissions (names such as
// "Locate.once") for a business token, and the privacy mode.
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IPermissionGuard {
    int checkPermission(Context context, String permissionName, String module);

    int checkPermission(Context context, String permissionName, String module, boolean frequencyCheck);

    void checkPermissionAsync(Context context, String permissionName, String action, IPermissionCallback callback);

    void requestPermission(Activity activity, String permission, String action, IPermissionCallback callback);

    void registerPermissionGrantListener(String permission, IPermissionCallback callback);

    void unregisterPermissionGrantListener(String permission, IPermissionCallback callback);

    boolean isPrivacyMode(Context context);

    boolean registerPrivacyModeListener(Context context, PrivacyModeChangedListener listener);

    void unregisterPrivacyModeListener(Context context, PrivacyModeChangedListener listener);

    void setPrivacyMode(Context context, boolean isPrivacyMode);
}
