/* Stand-in for the privacy SDK's permission guard interface (not served): checks a permission id
   for a scene token (above 0 granted) and asks for it. */
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IPermissionGuard {
    int checkPermission(Context context, String permissionId, String token);

    void requestPermission(Activity activity, String permissionId, String token, IPermissionCallback callback);
}
