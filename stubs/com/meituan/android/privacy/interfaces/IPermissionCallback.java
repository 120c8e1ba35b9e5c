// Stand-in for the privacy SDK's permission callback: the permission asked for and its state
// (above 0: granted).
package com.meituan.android.privacy.interfaces;

public interface IPermissionCallback {
    void onResult(String permission, int result);
}
