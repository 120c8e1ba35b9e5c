// Stand-in for the privacy SDK's permission answer callback (not served by any registry): the
// permission id and a result above zero when granted.
package com.meituan.android.privacy.interfaces;

public interface IPermissionCallback {
    void onResult(String permissionId, int result);
}
