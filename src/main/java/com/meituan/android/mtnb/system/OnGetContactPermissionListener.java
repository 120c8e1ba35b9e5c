package com.meituan.android.mtnb.system;

/**
 * Callback for the contacts permission request
 */

public interface OnGetContactPermissionListener {

    /**
     * Called with the result of the contacts permission request
     * @param granted  permission result
     */
    void onPermissionResult(boolean granted);
}
