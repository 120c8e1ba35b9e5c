// Stand-in for the privacy SDK's permission callback: the privacy permission name and its status (above 0 granted).
package com.meituan.android.privacy.interfaces;

public interface IPermissionCallback {
    void onResult(String permission, int status);
}
