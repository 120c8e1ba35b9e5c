// Stand-in for the privacy SDK's permission guard: it checks and requests a permission by the
// SDK's name for it ("Camera", "Storage", ...) on behalf of a business token. A state above 0
// means granted.
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IPermissionGuard {
    int checkPermission(Context context, String permission, String token);

    void requestPermission(Activity activity, String permission, String token, IPermissionCallback callback);
}
