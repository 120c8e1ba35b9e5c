/* Stand-in for the privacy SDK's permission answer listener (not served): the permission asked
   for and the result (above 0 granted). */
package com.meituan.android.privacy.interfaces;

public interface IPermissionCallback {
    void onResult(String permissionId, int result);
}
