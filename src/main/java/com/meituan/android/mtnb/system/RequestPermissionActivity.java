/*
 * Asks the user for the contact read and write permissions and reports one granted-or-not result
 * to a listener. The caller passes a key in the REQUEST_CONTACTS extra, and MTNB.getObject
 * resolves it to an OnGetContactPermissionListener. onCreate looks up that listener and starts the
 * system request. onRequestPermissionsResult turns the grant results into one boolean through
 * requestCallback, and the activity then finishes. Each method first hands the call to PatchProxy
 * when a redirect is installed and reports support, and then skips its own body.
 */
package com.meituan.android.mtnb.system;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 封装一个activity，用于回调权限申请的结果
 */

public class RequestPermissionActivity extends Activity {

    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code is neither
     * reported nor followed by finish().
     */
    private static final int REQUEST_CONTACT_PERMISSION = 0;
    public static final String REQUEST_CONTACTS = "request_contacts_permission";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when the intent or extra is missing or resolves to some other type; the result is
     * then dropped without notice.
     */
    private OnGetContactPermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4132)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4132);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Object object = MTNB.getObject(getIntent().getStringExtra(REQUEST_CONTACTS));
            if (object instanceof OnGetContactPermissionListener) {
                listener = (OnGetContactPermissionListener) object;
            }
        }
        // Both permissions are requested in one call, and the request is made even when no
        // listener was found, so the dialog still appears but nobody hears the answer.
        String[] permissions = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CONTACT_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 4133)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 4133);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            /**联系人*/
            case REQUEST_CONTACT_PERMISSION:
                if (PermissionUtils.allGranted(grantResults)) {
                    requestCallback(true);
                } else {
                    requestCallback(false);
                }
                // Runs after the listener on both outcomes, so the activity closes once its single
                // request is answered.
                finish();
                break;
        }
    }

    private void requestCallback(boolean result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(result)}, this, changeQuickRedirect, false, 4134)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(result)}, this, changeQuickRedirect, false, 4134);
            return;
        }
        if (listener != null) {
            listener.onPermissionResult(result);
        }
    }
}
